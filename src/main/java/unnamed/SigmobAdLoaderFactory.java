/*
 * Chooses a Sigmob ad loader from an ad source's type and the position's ad type, passing every
 * constructor argument through. It returns null when the source type or ad type does not match.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.vipgift.StringTable;

/**
 * 加载器工厂类
 */
public class SigmobAdLoaderFactory {

    /**
     * 创建
     *
     * @param context            上下文
     * @param adSource           广告组中，每条广告信息
     * @param positionConfigItem 广告位配置
     * @param adListener         广告监听
     * @param adWorkerParams     广告参数
     * @param sceneAdId           场景ID
     * @return 对应的加载器，不匹配时为 null
     */
    public static AdLoader create(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        // A null adSource gives an empty source type, and a null positionConfigItem gives ad type
        // -1. -1 matches no branch below, so the result is null.
        String sourceType = adSource != null ? adSource.getSourceType() : "";
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;

        if (sourceType.equals(StringTable.resolveOrEmpty(""))) {
            // Ad types map as 1 to splash, 2 to reward video, 3 to interstitial and 4 to native
            // feed; any other value returns null. Example: adType 3 yields SigmobInterstitialAd.
            if (adType == 1) {
                return new SigmobSplashAdLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
            } else if (adType == 2) {
                return new SigmobRewardVideoAdLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
            } else if (adType == 3) {
                return new SigmobInterstitialAd(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
            } else if (adType == 4) {
                return new SigmobNativeFeedAd(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
            }
        }
        return null;
    }
}
