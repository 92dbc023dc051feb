/*
 * Loads a Umeng large native banner as a feed ad and renders it on show. The load listener accepts
 * a result through onAdLoaded, or through onSuccess, which casts to UMNativeAD and delegates. A
 * null ad or a failure moves to the next source with a failure stat. On success the ad is wrapped
 * in UMNativeAdData and stored in nativeAdData, and adListener is told. doShow then calls
 * renderNativeView.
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
 * 联盟原生信息流加载器
 */
public class UmengNativeFeedAdLoader extends BaseNativeAdLoader {


    public UmengNativeFeedAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {
        renderNativeView();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected void loadAfterInit() {
        //信息流广告
        UMUnionSdk.loadNativeLargeBannerAd(new UPushAdApi.AdLoadListener() {
            public void onAdLoaded(UPushAdApi.AdType adType, UMNativeAD ad) {
                if (ad == null) {
                    //加载下一个广告商
                    loadNext();

                    loadFailStat(StringTable.resolveOrEmpty(""));
                    return;
                }

                // The wrapper keeps this loader and adListener alongside the ad and is stored in
                // the inherited nativeAdData field.
                nativeAdData = new UMNativeAdData(UmengNativeFeedAdLoader.this, ad, adListener);
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onFailure(UPushAdApi.AdType adType, String errorMessage) {
                //加载下一个广告商
                loadNext();

                // The SDK's error message goes unchanged into the failure stat, after the next
                // source has been started.
                loadFailStat(errorMessage);
            }

            @Override
            public void onSuccess(UPushAdApi.AdType adType, UPushAdApi.AdDisplay adDisplay) {
                // The cast expects a UMNativeAD; any other display type throws ClassCastException.
                // A null passes the cast and reaches the null branch in onAdLoaded.
                onAdLoaded(adType, (UMNativeAD) adDisplay);
            }
        });
    }

}
