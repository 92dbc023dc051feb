/*
 * Loads one OneWay feed ad after SDK init and wraps the first ad returned in OnewayNativeAd,
 * stored as nativeAdData. doShow renders it through the base class's native view. An empty result
 * or an SDK error passes control to the next source and records failure code -100.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;

import java.util.List;

import mobi.oneway.export.Ad.OWFeedAd;
import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.feed.IFeedAd;

/**
 * OneWay信息流广告加载器
 */
public class OnewayFeedAdLoader extends ActivityAdLoader {

    public OnewayFeedAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
        IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        // Each load creates a new OWFeedAd for the inherited positionId; the results come back
        // only through the listener below.
        new OWFeedAd(context, positionId).load(new OWFeedAdListener() {
            @Override
            public void onAdLoad(List<IFeedAd> ads) {
                // A null or empty list counts as a failure just like an SDK error: the next source
                // is tried and code -100 is recorded with a decoded message.
                if (ads == null || ads.isEmpty()) {
                    loadNext();
                    loadFailStat(-100, com.obraren.vipgift.StringTable.decode(""));
                    return;
                }
                // Only the first ad is kept. For example, with three ads returned, ads.get(0) is
                // wrapped and the other two are dropped.
                nativeAdData = new OnewayNativeAd(ads.get(0), adListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onError(OnewaySdkError onewaySdkError, String message) {
                loadNext();
                loadFailStat(-100, message);
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // renderNativeView works from the nativeAdData set during the successful load.
        renderNativeView();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }
}
