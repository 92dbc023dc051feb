/*
 * Loads a banner-style native ad from the union SDK and shows it with a fixed banner render.
 * loadAfterInit requests the ad. On success it wraps the result in a UMNativeAdData held as
 * nativeAdData and tells adListener the ad loaded. On failure, or when a null ad arrives, it moves
 * to the next source and records the failure. doShow installs a render factory that always yields
 * a BannerAdRender and then renders the loaded native view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.umeng.message.api.UPushAdApi;
import com.umeng.union.UMNativeAD;
import com.umeng.union.UMUnionSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.BannerAdRender;
import com.obraren.vipgift.StringTable;

/**
 * banner模版化广告，和信息流同属原生广告类
 *
 */
public class BannerNativeAdWorker extends BaseNativeAdLoader {

    public BannerNativeAdWorker(Context context,
                                AdSource adSource,
                                PositionConfigBean.PositionConfigItem positionConfigItem,
                                IAdListener adListener,
                                AdWorkerParams adWorkerParams,
                                String sceneAdId) {

        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {
        // The factory is set only when params exists; it must be installed before renderNativeView
        // so rendering uses the banner render.
        if (params != null) {
            params.setCusStyleRenderFactory(BannerNativeAdWorker::createRenderFactory);
        }
        renderNativeView();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.BANNER;
    }

    @Override
    protected void loadAfterInit() {
        // The SDK reports through this listener; onSuccess casts the generic display object to
        // UMNativeAD before handling it.
        UMUnionSdk.loadNativeBannerAd(new UPushAdApi.AdLoadListener() {
            @Override
            public void onSuccess(UPushAdApi.AdType adType, UPushAdApi.AdDisplay adDisplay) {
                onNativeAdLoaded(adType, (UMNativeAD) adDisplay);
            }

            public void onNativeAdLoaded(UPushAdApi.AdType type, UMNativeAD ad) {
                // A null ad counts as a failed load: the next source is tried and the failure is
                // recorded with a resolved message.
                if (ad == null) {
                    loadNext();
                    loadFailStat(StringTable.resolveOrEmpty(""));

                    return;
                }

                // The worker passes itself so the ad data can report show failures back to it.
                nativeAdData = new UMNativeAdData(BannerNativeAdWorker.this, ad, adListener);
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onFailure(UPushAdApi.AdType adType, String message) {
                // SDK failures follow the same path as a null ad, but record the SDK's own
                // message.
                loadNext();
                loadFailStat(message);
            }
        });
    }

    /**
     * Ignores the type and ad arguments, so every banner uses the same BannerAdRender over the
     * given container.
     */
    private static INativeAdRender createRenderFactory(int type, Context context, ViewGroup viewGroup, NativeAd nativeAd) {
        return new BannerAdRender(context, viewGroup);
    }
}
