/*
 * Picks a loader for a source and position. It builds a FeedAd only when the source type equals
 * the string StringTable resolves and the position's ad type is 1. Every other case returns null.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.vipgift.StringTable;

public class TtAdLoaderFactory {

    public static AdLoader create(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig,
                                  IAdListener listener, AdWorkerParams params, String sceneAdId) {

        // A null source or position becomes an empty type or -1. The match below then fails, and
        // the caller gets null rather than an exception.
        String sourceType = adSource != null ? adSource.getSourceType() : "";
        int adType = positionConfig != null ? positionConfig.getAdType() : -1;
        if (sourceType.equals(StringTable.resolveOrEmpty(""))) {
            switch (adType) {
                case 1:
                    return new FeedAd(context, adSource, positionConfig, listener, params, sceneAdId);
                default:
                    break;
            }
        }
        return null;
    }
}
