/*
 * Loads a native banner ad through the union SDK. On success it stores the ad as UMNativeAdData
 * and signals the listener; otherwise it moves on to the next ad source and records a failure
 * stat. Showing renders the stored native view, and destroy in BaseNativeAdLoader later releases
 * the ad.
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

/**
 * 联盟原生Banner 加载器
 */
public class NativeBannerAdLoader extends BaseNativeAdLoader {

    public NativeBannerAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {
        renderNativeView();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.BANNER;
    }

    @Override
    protected void loadAfterInit() {
        // Both the plain load callback and the SDK's success callback end in onAdLoaded, so its
        // null check covers a missing ad either way.
        UMUnionSdk.loadNativeBannerAd(new UPushAdApi.AdLoadListener() {
            public void onAdLoaded(UPushAdApi.AdType adType, UMNativeAD ad) {
                //广告如果为空，直接加载下一个数据源
                if (ad == null) {
                    //加载下一个广告商
                    loadNext();

                    // loadNext runs before the stat, so the next source starts loading first.
                    loadFailStat(StringTable.resolveOrEmpty(""));
                    return;
                }
                // Storing the ad here lets doShow render it and destroy release it.
                nativeAdData = new UMNativeAdData(NativeBannerAdLoader.this, ad, adListener);
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onFailure(UPushAdApi.AdType adType, String errorMessage) {
                //加载下一个广告商
                loadNext();

                loadFailStat(errorMessage);
            }

            @Override
            public void onSuccess(UPushAdApi.AdType adType, UPushAdApi.AdDisplay adDisplay) {
                // The display object is cast to UMNativeAD; a null display still reaches the null
                // check in onAdLoaded.
                onAdLoaded(adType, (UMNativeAD) adDisplay);
            }
        });
    }
}
