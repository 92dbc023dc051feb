/*
 * Base class for native ad loaders. It reports a failure as its code plus message, releases the
 * native ad data on destroy, and wraps every render in RenderWrapper.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.NativeAdRender;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.vipgift.StringTable;

/**
 * 联盟的原生信息流广告渲染基类
 */
public abstract class BaseNativeAdLoader extends AdLoader {

    public BaseNativeAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                              IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    /**
     * Null error info is ignored; otherwise the code and the message are joined by a resolved
     * separator into one failure stat.
     */
    public void reportFailure(ErrorInfo errorInfo) {
        if (errorInfo != null) {
            super.showFailStat(errorInfo.getCode() + StringTable.resolveOrEmpty("") + errorInfo.getMessage());
        }
    }

    @Override
    public void destroy() {
        // Parent cleanup runs first; the native ad itself is released only when the stored data is
        // UMNativeAdData.
        super.destroy();
        if(nativeAdData != null && nativeAdData instanceof UMNativeAdData) {
            ((UMNativeAdData)nativeAdData).destroyNativeAd();
        }
    }

    @Override
    protected NativeAdRender wrapperRender(NativeAdRender render) {
        return new RenderWrapper(render);
    }

}
