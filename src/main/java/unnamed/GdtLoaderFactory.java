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
        if (source.equals(StringTable.resolveOrEmpty(""))) {
            if (adType == 3){
                return new GdtAdType3Loader(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
            } else if(adType == 22) {
                return new GdtAdType22Loader(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
            } else if (adType == 23){
                return new GdtAdType23Loader(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
            }
            switch (adType){
                case 6:
                    return new GdtAdType6Loader(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
                case 7:
                    return new GdtAdType7Loader(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
                case 8:
                    return new GdtAdType8Loader(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
                case 9:
                    return new GdtUnifiedInterstitialLoader(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
                case 10:
                    return new GdtAdType10Loader(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
                case 11:
                    return new GdtAdType11Loader(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
                case 12:
                    return new GdtAdType12Loader(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
                case 13:
                    return new GdtAdType13Loader(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
                default:
                    break;
            }
        }
        return null;
    }
}
