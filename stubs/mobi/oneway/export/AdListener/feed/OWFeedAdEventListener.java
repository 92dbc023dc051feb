package mobi.oneway.export.AdListener.feed;

import mobi.oneway.export.feed.IFeedAd;

/**
 * Stand-in for the Oneway SDK's feed ad event listener.
 */
public interface OWFeedAdEventListener {

    void onExposured(IFeedAd feedAd);

    void onClicked(IFeedAd feedAd);
}
