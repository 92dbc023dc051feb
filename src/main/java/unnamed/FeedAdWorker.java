/*
 * Loads a feed-style native ad from the union SDK and shows it through the base loader's default
 * native rendering. loadAfterInit asks the SDK for a feed ad. A result is wrapped in
 * UMNativeAdData and stored in nativeAdData, and adListener is told the ad loaded. A failure or a
 * null ad moves on to the next source and records why.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.umeng.message.api.UPushAdApi;
import com.umeng.union.UMNativeAD;
import com.umeng.union.UMUnionSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

public class FeedAdWorker extends BaseNativeAdLoader {

    public FeedAdWorker(Context context,
                        AdSource adSource,
                        PositionConfigBean.PositionConfigItem positionConfigItem,
                        IAdListener adListener,
                        AdWorkerParams adWorkerParams,
                        String sceneAdId) {

        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {
        // Unlike the banner worker, no render factory is set, so rendering uses whatever params
        // already hold.
        renderNativeView();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected void loadAfterInit() {
        // The SDK's generic display object is cast to UMNativeAD in onSuccess before being
        // wrapped.
        UMUnionSdk.loadFeedAd(new UPushAdApi.AdLoadListener() {
            @Override
            public void onSuccess(UPushAdApi.AdType adType, UPushAdApi.AdDisplay adDisplay) {
                onNativeAdLoaded(adType, (UMNativeAD) adDisplay);
            }

            public void onNativeAdLoaded(UPushAdApi.AdType type, UMNativeAD ad) {
                // A null ad is treated like an SDK failure: loadNext runs first, then the failure
                // is recorded.
                if (ad == null) {
                    loadNext();
                    loadFailStat(StringTable.resolveOrEmpty(""));
                    return;
                }

                // Passing this worker lets the ad data report later show failures to it.
                nativeAdData = new UMNativeAdData(FeedAdWorker.this, ad, adListener);
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onFailure(UPushAdApi.AdType adType, String message) {
                // Tries the next source and records the SDK's failure message.
                loadNext();
                loadFailStat(message);
            }
        });
    }
}
