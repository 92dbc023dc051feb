/*
 * Maps an ad position to a Mobvista/MBridge loader. When the source type equals a string from
 * StringTable.decode, the position's ad type selects one of the loader classes; anything else
 * returns null. A null source or config becomes an empty platform and type -1, and -1 reaches no
 * case.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.vipgift.StringTable;

public class MobvistaAdLoaderFactory {

    public static AdLoader createLoader(Context context,
                                        AdSource adConfig,
                                        PositionConfigBean.PositionConfigItem positionConfig,
                                        IAdListener adWorkerLister,
                                        AdWorkerParams adWorkerParams,
                                        String sceneAdId) {

        String platform = adConfig != null ? adConfig.getSourceType() : "";
        int adType = positionConfig != null ? positionConfig.getAdType() : -1;
        // The decoded constant is the receiver of equals; this factory uses decode where
        // KsAdLoaderFactory uses resolveOrEmpty.
        if (StringTable.decode("").equals(platform)) {
            switch (adType) {
                case 1:
                    // Example: adType 2 returns MobvistaRewardVideoLoader, while 9 returns
                    // MBridgeRewardVideoLoader, so the two reward-video types build different
                    // classes.
                    return new BannerAdLoader(context, adConfig, positionConfig, adWorkerLister, adWorkerParams, sceneAdId);
                case 2:
                    return new MobvistaRewardVideoLoader(context, adConfig, positionConfig, adWorkerLister, adWorkerParams, sceneAdId);
                case 3:
                    return new InterstitialLoader(context, adConfig, positionConfig, adWorkerLister, adWorkerParams, sceneAdId);
                case 4:
                    return new MobvistaSplashAdLoader(context, adConfig, positionConfig, adWorkerLister, adWorkerParams, sceneAdId);
                case 5:
                    return new NativeFeedAdLoader(context, adConfig, positionConfig, adWorkerLister, adWorkerParams, sceneAdId);
                case 6:
                    return new LegacyInteractionAdLoader(context, adConfig, positionConfig, adWorkerLister, adWorkerParams, sceneAdId);
                case 7:
                    return new EcpmDisabledInteractionAdLoader(context, adConfig, positionConfig, adWorkerLister, adWorkerParams, sceneAdId);
                case 8:
                    // mobvista信息流广告
                    return new MBridgeFeedAdLoader(context, adConfig, positionConfig, adWorkerLister, adWorkerParams, sceneAdId);
                case 9:
                    // mobvista激励视频广告
                    return new MBridgeRewardVideoLoader(context, adConfig, positionConfig, adWorkerLister, adWorkerParams, sceneAdId);
                case 10:
                    return new PlaceholderAdLoader(context, adConfig, positionConfig, adWorkerLister, adWorkerParams, sceneAdId);
                case 11:
                    // Types 4 and 11 both build a new MobvistaSplashAdLoader with the same
                    // arguments.
                    return new MobvistaSplashAdLoader(context, adConfig, positionConfig, adWorkerLister, adWorkerParams, sceneAdId);
                default:
                    break;
            }
        }
        return null;
    }

}
