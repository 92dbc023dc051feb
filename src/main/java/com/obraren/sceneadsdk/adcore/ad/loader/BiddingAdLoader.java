/*
 * An abstract AdLoader subclass that declares no fields or methods of its own, so its subclasses
 * inherit all behavior from AdLoader.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 支持竞价的加载器（竞价与胜负通知见 AdLoader）
 */
public abstract class BiddingAdLoader extends AdLoader {

    public BiddingAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                           IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        // Passes every argument unchanged and in the same order, adding no state of its own.
        super(context, source, positionConfigItem, adListener, params, sceneAdId);
    }
}
