/*
 * Chooses the OneWay ad loader for one ad position: it reads the source type from the AdSource and
 * the ad type from the position config item, then builds a feed, reward video, splash or
 * interstitial loader, passing the six arguments through unchanged. When the source type does not
 * match, or the ad type is not 1 to 4, it returns null.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * OneWay广告加载器获取类
 *
 */

public class OnewayAdLoaderFactory {
    public static AdLoader createAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
        IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {

        // Without an adSource the type stays blank, so the equals check below is never called on
        // null.
        String sourceType = "";
        if (adSource != null) {
            sourceType = adSource.getSourceType();
        }

        // -1 matches no branch, so a null config item ends in null; for example, a matching source
        // with ad type 3 gives the splash loader.
        int mAdType = -1;
        if (positionConfigItem != null) {
            mAdType = positionConfigItem.getAdType();
        }

        if (sourceType.equals(com.obraren.vipgift.StringTable.decode(""))) {
            if (mAdType == 1) {
                return new OnewayFeedAdLoader(context, adSource, positionConfigItem, adListener, adWorkerParams,
                    sceneAdId);
            } else if (mAdType == 2) {
                return new OnewayRewardVideoAdLoader(context, adSource, positionConfigItem, adListener,
                    adWorkerParams, sceneAdId);
            } else if (mAdType == 3) {
                return new OnewaySplashAdLoader(context, adSource, positionConfigItem, adListener, adWorkerParams,
                    sceneAdId);
            } else if (mAdType == 4) {
                return new OnewayInterstitialAdLoader(context, adSource, positionConfigItem, adListener,
                    adWorkerParams, sceneAdId);
            }
        }
        return null;
    }
}
