/*
 * Maps an ad source and a position config to a concrete AdLoader. It returns null when the source
 * type does not match the one handled string or no branch covers the configured ad type. A null
 * config becomes ad type -1, which no branch matches.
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
 * 按照策略配置的广告类型，实例化对应的加载器
 */
public class GdtLoaderFactory {

    public static AdLoader createLoader(Context context,
                                        AdSource adSource,
                                        PositionConfigBean.PositionConfigItem positionConfigItem,
                                        IAdListener listener,
                                        AdWorkerParams adWorkerParams,
                                        String sceneAdId){
        String source = adSource != null? adSource.getSourceType(): "";
        int adType = positionConfigItem != null? positionConfigItem.getAdType(): -1;
        // Only one source type is handled; any other source skips every branch and ends in null.
        if (source.equals(StringTable.resolveOrEmpty(""))) {
            // Types 3, 22 and 23 are checked before the switch and pick the Qq ad classes. For
            // example, adType 22 returns a QqBannerAd without reaching the switch.
            if (adType == 3){
                return new QqInterstitialAd(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
            } else if(adType == 22) {
                return new QqBannerAd(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
            } else if (adType == 23){
                return new QqNativeAd(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
            }
            // Several types share a loader: 8 and 13 both build NativeAdLoader, and 11 and 12 both
            // build NativeExpressAdWorker. An unlisted type such as 5 falls to default and ends
            // with null.
            switch (adType){
                case 6:
                    return new RewardVideoAdLoader(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
                case 7:
                    return new GdtSplashAdLoader(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
                case 8:
                    return new NativeAdLoader(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
                case 9:
                    return new GdtUnifiedInterstitialLoader(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
                case 10:
                    return new InterstitialAdWorker(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
                case 11:
                    return new NativeExpressAdWorker(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
                case 12:
                    return new NativeExpressAdWorker(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
                case 13:
                    return new NativeAdLoader(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
                default:
                    break;
            }
        }
        return null;
    }
}
