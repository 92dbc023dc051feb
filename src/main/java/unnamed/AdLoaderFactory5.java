package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.vipgift.StringTable;

public class AdLoaderFactory5 {

    public static AdLoader createLoader(Context context,
                                        AdSource adConfig,
                                        PositionConfigBean.PositionConfigItem positionConfig,
                                        IAdListener adWorkerLister,
                                        AdWorkerParams adWorkerParams,
                                        String adName) {

        String platform = adConfig != null ? adConfig.getSourceType() : "";
        int adType = positionConfig != null ? positionConfig.getAdType() : -1;
        if (StringTable.decode("").equals(platform)) {
            switch (adType) {
                case 1:
                    return new BannerAdLoader(context, adConfig, positionConfig, adWorkerLister, adWorkerParams, adName);
                case 2:
                    return new RewardVideoLoader2(context, adConfig, positionConfig, adWorkerLister, adWorkerParams, adName);
                case 3:
                    return new InterstitialLoader(context, adConfig, positionConfig, adWorkerLister, adWorkerParams, adName);
                case 4:
                    return new SplashAdLoader3(context, adConfig, positionConfig, adWorkerLister, adWorkerParams, adName);
                case 5:
                    return new NativeFeedAdLoader(context, adConfig, positionConfig, adWorkerLister, adWorkerParams, adName);
                case 6:
                    return new LegacyInteractionAdLoader(context, adConfig, positionConfig, adWorkerLister, adWorkerParams, adName);
                case 7:
                    return new EcpmDisabledInteractionAdLoader(context, adConfig, positionConfig, adWorkerLister, adWorkerParams, adName);
                case 8:
                    // mobvista信息流广告
                    return new MBridgeFeedAdLoader(context, adConfig, positionConfig, adWorkerLister, adWorkerParams, adName);
                case 9:
                    // mobvista激励视频广告
                    return new MBridgeRewardVideoLoader(context, adConfig, positionConfig, adWorkerLister, adWorkerParams, adName);
                case 10:
                    return new PlaceholderAdLoader(context, adConfig, positionConfig, adWorkerLister, adWorkerParams, adName);
                case 11:
                    return new SplashAdLoader3(context, adConfig, positionConfig, adWorkerLister, adWorkerParams, adName);
                default:
                    break;
            }
        }
        return null;
    }

}
