/*
 * Reports the result of an interactive-ad load: either the loaded HdAd or an error message.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAd;

/**
 * 互动广告回调
 */
public interface HdAdCallback {

    void onAdLoaded(HdAd ad);

    void onError(String msg);
}
