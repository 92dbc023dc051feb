package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.vipgift.StringTable;

public class AdLoaderFactory2 {
    public static AdLoader create(Context context,
                                  AdSource source,
                                  PositionConfigBean.PositionConfigItem positionConfigItem,
                                  IAdListener adListener,
                                  AdWorkerParams adWorkerParams,
                                  String logTag){
        String sourceType = "";
        if(source != null){
            sourceType = source.getSourceType();
        }

        int adType = -1;
        if(positionConfigItem != null){
            adType = positionConfigItem.getAdType();
        }

        if(sourceType.equals(StringTable.resolveOrEmpty("cmR5"))){
                switch(adType){
                    case 1:
                        return new AdLoaderType1(context, source, positionConfigItem, adListener, adWorkerParams, logTag);
                    case 2:
                        return new AdLoaderType2(context, source, positionConfigItem, adListener, adWorkerParams, logTag);
                    case 4:
                        return new AdLoaderType4(context, source, positionConfigItem, adListener, adWorkerParams, logTag);
                    case 5:
                        return new AdLoaderType5(context, source, positionConfigItem, adListener, adWorkerParams, logTag);
                    case 6:
                        return new AdLoaderType6(context, source, positionConfigItem, adListener, adWorkerParams, logTag);
                    case 7:
                        return new SplashAdLoader(context, source, positionConfigItem, adListener, adWorkerParams, logTag);
                    case 8:
                        return new DrawFeedAdLoader(context, source, positionConfigItem, adListener, adWorkerParams, logTag);
                    case 12:
                        return new AdLoaderType12(context, source, positionConfigItem, adListener, adWorkerParams, logTag);
                    case 15:
                        return new AdLoaderType15(context, source, positionConfigItem, adListener, adWorkerParams, logTag);
                    case 16:
                        return new AdLoaderType16(context, source, positionConfigItem, adListener, adWorkerParams, logTag);
                    case 17:
                        return new AdLoaderType17(context, source, positionConfigItem, adListener, adWorkerParams, logTag);
                    case 20:
                        return new AdLoaderType20(context, source, positionConfigItem, adListener, adWorkerParams, logTag);
                    case 21:
                        return new AdLoaderType21(context, source, positionConfigItem, adListener, adWorkerParams, logTag);
                    case 22:
                        return new AdLoaderType22(context, source, positionConfigItem, adListener, adWorkerParams, logTag);
                    case 23:
                        return new AdLoaderType23(context, source, positionConfigItem, adListener, adWorkerParams, logTag);
                    case 25:
                        return new AdLoaderType25(context, source, positionConfigItem, adListener, adWorkerParams, logTag);
                    case 26:
                        return new AdLoaderType26(context, source, positionConfigItem, adListener, adWorkerParams, logTag);
                    default:
                        break;
                }
        }

        return null;
    }
}
