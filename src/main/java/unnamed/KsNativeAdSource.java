/*
 * Loads one Kuaishou native ad, wraps it with adListener in a KsNativeAdData held by the base
 * loader, and leaves drawing to the base loader's renderNativeView. On success the eCPM is stored
 * divided by 100; an error or an empty result calls loadNext and then loadFailStat. doShow writes
 * the stored price back into the wrapped ad as a bid just before rendering.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.KsNativeAdData;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手原生广告
 */
public class KsNativeAdSource extends BaseKsLoader{

    /**
     * Set on a successful load; getAdvertisersInformation reads from it.
     */
    private KsNativeAd nativeAd;

    public KsNativeAdSource(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem config, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, config, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        KsAdSDK.getLoadManager().loadNativeAd(buildScene().build(), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The failure is logged without code or message, but both are included in the
                // recorded failure text.
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                loadNext();
                loadFailStat(code + StringTable.decode("") + msg);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> list) {
                // A null list, an empty list or a null first element falls through to the failure
                // branch.
                if(list != null && !list.isEmpty() && list.get(0) !=null){
                    nativeAd = list.get(0);
                    // The wrapper is the object renderNativeView works from; it is built before
                    // onAdLoaded, so the data exists once the listener hears of the load.
                    nativeAdData = new KsNativeAdData(nativeAd, adListener);
                    if (nativeAd.getECPM() > 0) {
                        setCurADSourceEcpmPrice(nativeAd.getECPM() / 100d);
                    }
                    if(adListener != null){
                        adListener.onAdLoaded();
                    }
                }else {
                    loadNext();
                    loadFailStat(StringTable.decode(""));
                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        if(curADSourceEcpmPrice != null && curADSourceEcpmPrice > 0){
            // The bid goes to the ad held by the wrapper, so it only applies when nativeAdData is
            // a KsNativeAdData, e.g. a price of 3.5 sets 350.
            if(nativeAdData instanceof KsNativeAdData){
                KsNativeAd ksNativeAd = ((KsNativeAdData) nativeAdData).getKsNativeAd();
                if(ksNativeAd != null){
                    ksNativeAd.setBidEcpm((int) (curADSourceEcpmPrice * 100));
                }
            }
        }
        // Rendering runs even when no price is known or the bid was skipped.
        renderNativeView();
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        Field f = nativeAd.getClass().getDeclaredField(StringTable.decode(""));
        f.setAccessible(true);
        return (AdInfo) f.get(nativeAd);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

}
