/*
 * Picks the loader class for one ad position. It does so only when the source's type equals the
 * value StringTable resolves for the configured key. The position's ad type code then chooses the
 * loader, and every match gets the same six constructor arguments. Any other source type, or any
 * unlisted ad type, returns null, so callers must handle a missing loader.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.vipgift.StringTable;

public class CsjAdLoaderFactory {
    public static AdLoader create(Context context,
                                  AdSource source,
                                  PositionConfigBean.PositionConfigItem positionConfigItem,
                                  IAdListener adListener,
                                  AdWorkerParams adWorkerParams,
                                  String sceneAdId){
        // A null source leaves the type empty, so the comparison below fails and the method
        // returns null.
        String sourceType = "";
        if(source != null){
            sourceType = source.getSourceType();
        }

        // A null position item gives -1, which no case matches, so the result is null.
        int adType = -1;
        if(positionConfigItem != null){
            adType = positionConfigItem.getAdType();
        }

        if(sourceType.equals(StringTable.resolveOrEmpty("cmR5"))){
                // Several codes share a loader class: 1 and 26 both give FeedAd, 2 and 25 both
                // give RewardVideoAdWorker, and 22 and 23 both give FullScreenVideoAdWorker.
                switch(adType){
                    case 1:
                        return new FeedAd(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                    case 2:
                        return new RewardVideoAdWorker(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                    case 4:
                        return new NativeAdWorker(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                    case 5:
                        return new InteractionAdLoader(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                    case 6:
                        return new NativeInteractionAd(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                    case 7:
                        return new SplashAdLoader(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                    case 8:
                        return new DrawFeedAdLoader(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                    case 12:
                        return new BannerExpressAdWorker(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                    case 15:
                        return new TtBannerExpressAd(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                    case 16:
                        return new TtInteractionExpressAd(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                    case 17:
                        return new TtExpressDrawFeedAd(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                    case 20:
                        return new CsjFullScreenVideoAd(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                    case 21:
                        return new FullScreenInteractionAd(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                    case 22:
                        return new FullScreenVideoAdWorker(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                    case 23:
                        return new FullScreenVideoAdWorker(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                    case 25:
                        return new RewardVideoAdWorker(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                    case 26:
                        return new FeedAd(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
                    // Codes such as 3 or 9 have no case and fall through to the null result.
                    default:
                        break;
                }
        }

        return null;
    }
}
