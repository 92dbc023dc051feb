/*
 * Adapts a OneWay feed ad to the generic NativeAd type. The text, icon, image and video getters
 * read straight from the wrapped IFeedAd, and doRegister binds a view container so that the feed
 * ad's exposure and click events reach notifyAdShow and notifyAdClick.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.onewaycore.R;

import java.util.ArrayList;
import java.util.List;

import mobi.oneway.export.AdListener.feed.OWFeedAdEventListener;
import mobi.oneway.export.feed.IFeedAd;

/**
 * OneWay原生广告适配
 *
 */
public class OnewayNativeAd extends NativeAd<IFeedAd> {
    public OnewayNativeAd(IFeedAd nativeAd, IAdListener adListener) {
        super(nativeAd, adListener);
    }

    @Override
    public int getAdTag() {
        // Returns a local drawable resource id rather than a value from the feed ad.
        return R.drawable.sceneadsdk_oneway_logo;
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconImage();
    }

    @Override
    public List<String> getImageUrlList() {
        // Copies the feed ad's images only on the first call; later calls return the same cached
        // list, so any change a caller makes to it persists.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            mImageUrlList.addAll(mNativeAdObj.getImages());
        }
        return mImageUrlList;
    }

    @Override
    public String getBtnText() {
        return com.obraren.vipgift.StringTable.decode("");
    }

    @Override
    public boolean isApp() {
        return false;
    }

    @Override
    public String getSource() {
        return com.obraren.vipgift.StringTable.decode("");
    }

    @Override
    public String getSourceType() {
        return com.obraren.vipgift.StringTable.decode("");
    }

    @Override
    public View getAdvancedView() {
        return mNativeAdObj.getVideoView();
    }

    @Override
    protected void doRegister(ViewGroup parentView, View clickView) {
        if(mNativeAdObj == null || parentView == null)
            return;

        ViewGroup adViewContainer = null;
        // A click view that is a ViewGroup serves as the container itself; otherwise its ViewGroup
        // parent is used. If neither applies, null is passed on as the container.
        if(clickView instanceof ViewGroup){
            adViewContainer = (ViewGroup) clickView;
        } else if(clickView.getParent() != null && clickView.getParent() instanceof ViewGroup){
            adViewContainer = (ViewGroup) clickView.getParent();
        }

        mNativeAdObj.handleAdEvent(adViewContainer, new OWFeedAdEventListener() {
            @Override
            public void onExposured(IFeedAd iFeedAd) {
                notifyAdShow();
            }

            @Override
            public void onClicked(IFeedAd iFeedAd) {
                notifyAdClick();
            }
        });
    }

    /**
     * Does nothing, so the event listener set in doRegister is not detached here.
     */
    @Override
    public void unRegisterView() {

    }
}
