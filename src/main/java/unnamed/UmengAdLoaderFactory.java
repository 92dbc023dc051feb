/*
 * Maps a source and position to an ad worker. The source type must equal the string StringTable
 * resolves. The position ad type then picks the class: 1 UmengNativeFeedAdLoader, 2
 * NativeBannerAdLoader, 3 BannerNativeAdWorker, 4 UmengInterstitialAdWorker, 8 FeedAdWorker. Any
 * other type, a different source type, or null inputs give null.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.vipgift.StringTable;

public class UmengAdLoaderFactory {

    /**
     * 创建adworker
     */
    public static AdLoader createAdWorker(Context context, AdSource sourceConfig, PositionConfigBean.PositionConfigItem adPositionItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        // A null source falls back to an empty type and a null position to -1. Neither can match
        // below, so such calls return null.
        String sourceType = "";
        if (sourceConfig != null) {
            sourceType = sourceConfig.getSourceType();
        }
        int positionAdType = -1;
        if (adPositionItem != null) {
            positionAdType = adPositionItem.getAdType();
        }

        AdLoader adWorker = null;
        // The if chain checks the type only after the source matches. For example, type 5 falls
        // through every branch and leaves adWorker null.
        if (sourceType.equals(StringTable.resolveOrEmpty(""))) {
            if (positionAdType == 1) {
                adWorker = new UmengNativeFeedAdLoader(context, sourceConfig, adPositionItem, adListener, adWorkerParams, sceneAdId);
            } else if (positionAdType == 2) {
                adWorker = new NativeBannerAdLoader(context, sourceConfig, adPositionItem, adListener, adWorkerParams, sceneAdId);
            } else if (positionAdType == 3) {
                adWorker = new BannerNativeAdWorker(context, sourceConfig, adPositionItem, adListener, adWorkerParams, sceneAdId);
            } else if (positionAdType == 4) {
                adWorker = new UmengInterstitialAdWorker(context, sourceConfig, adPositionItem, adListener, adWorkerParams, sceneAdId);
            } else if (positionAdType == 8) {
                adWorker = new FeedAdWorker(context, sourceConfig, adPositionItem, adListener, adWorkerParams, sceneAdId);
            }
        }
        return adWorker;
    }
}
