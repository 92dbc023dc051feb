/*
 * Chooses the Kuaishou loader class for an ad position. It acts only when the source type equals
 * one StringTable entry, and then picks a class by the position's ad type. Every other source or
 * type returns null, which callers must handle.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.vipgift.StringTable;

public class KsAdLoaderFactory {
    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem config, IAdListener listener, AdWorkerParams params,
                                        String advPosId) {
        // A null source falls back to an empty type string, and a null config to -1; -1 matches no
        // case, so a null config always yields null. Example: type 7 gives a KsSplashAdLoader,
        // while 6 or 8 give null.
        String adSourceId = source != null ? source.getSourceType() : "";
        int type = config != null ? config.getAdType() : -1;

        if (adSourceId.equals(StringTable.resolveOrEmpty(""))) {
            switch (type) {
                case 1:
                    return new KsFeedAdSource(context, source, config, listener, params, advPosId);
                case 2:
                    return new KsRewardVideoLoader(context, source, config, listener, params, advPosId);
                case 3:
                    return new KsFullScreenVideoSource(context, source, config, listener, params, advPosId);
                case 4:
                    return new KsNativeAdSource(context, source, config, listener, params, advPosId);
                case 5:
                    return new DrawAdLoader(context, source, config, listener, params, advPosId);
                case 7:
                    return new KsSplashAdLoader(context, source, config, listener, params, advPosId);
                case 9:
                    return new InterstitialAdLoader(context, source, config, listener, params, advPosId);
                case 10:
                    return new KsRewardVideoSource(context, source, config, listener, params, advPosId);
                default:
                    break;
            }
        }

        return null;
    }
}
