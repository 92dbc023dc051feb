package mobi.oneway.export.feed;

import android.view.View;
import android.view.ViewGroup;

import mobi.oneway.export.AdListener.feed.OWFeedAdEventListener;

import java.util.List;

/**
 * Stand-in for the Oneway SDK's feed ad.
 */
public interface IFeedAd {

    String getTitle();

    String getIconImage();

    List<String> getImages();

    View getVideoView();

    /** 登记广告视图：曝光与点击回调给监听 */
    void handleAdEvent(ViewGroup adView, OWFeedAdEventListener listener);
}
