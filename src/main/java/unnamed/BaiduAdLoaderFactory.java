/*
 * Maps an ad source and a position config to a concrete loader. Only when the source type matches
 * this factory's single source type does the position's ad type select a loader class; any other
 * source or ad type yields null. A null source or null config is tolerated, becoming an empty
 * source type or ad type -1.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.vipgift.StringTable;

public class BaiduAdLoaderFactory {

    /**
     * 创建Loader
     *
     * @param context
     * @param source
     * @param positionConfigItem
     * @param adListener
     * @param adWorkerParams
     * @param sdkKey
     */
    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        // A null source becomes an empty type, so the equals call below cannot throw.
        String sourceType = source == null ? "" : source.getSourceType();
        // -1 matches no case, so a null config falls through to the null return.
        int adType = positionConfigItem == null ? -1 : positionConfigItem.getAdType();
        if (sourceType.equals(StringTable.resolveOrEmpty(""))) {
            // Types 2 to 14 each map to one loader class; for example, adType 11 on a matching
            // source returns a BaiduSplashAdLoader, while a type outside that range, such as 1,
            // returns null.
            switch (adType) {
                case 2:
                    return new BaiduRewardVideoSource(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                case 3:
                    return new BaiduFullScreenVideoSource(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                case 4:
                    return new NativeFeedLoader(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                case 5:
                    return new DeprecatedNativeAdLoader(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                case 6:
                    return new RewardVideoLoader(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                case 7:
                    return new DeprecatedBannerLoader(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                case 8:
                    return new BaiduFeedSource(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                case 9:
                    return new BaiduInterstitialAdLoader(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                case 10:
                    return new BaiduNativeFeedSource(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                case 11:
                    return new BaiduSplashAdLoader(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                case 12:
                    return new BaiduBannerAdLoader(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                case 13:
                    return new BaiduFeedAdLoader(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                case 14:
                    return new BaiduFeedInteractionAdLoader(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                default:
                    break;
            }
        }
        return null;
    }

}
