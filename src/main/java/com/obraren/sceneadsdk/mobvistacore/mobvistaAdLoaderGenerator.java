/*
 * Delegates loader creation for this ad source to MobvistaAdLoaderFactory with every argument
 * passed through unchanged, and returns that factory's loader as is, null included.
 */
package com.obraren.sceneadsdk.mobvistacore;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.IAdComponentLoaderGenerator;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import unnamed.MobvistaAdLoaderFactory;

/**
 * Mintegral（MobVista）加载器生成器
 */
public class mobvistaAdLoaderGenerator implements IAdComponentLoaderGenerator {

    @Override
    public AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                                 IAdListener listener, AdWorkerParams params, String sceneAdId) {
        // No second factory or logging is involved, so the Mintegral factory alone decides whether
        // this source and ad type get a loader.
        return MobvistaAdLoaderFactory.createLoader(context, source, positionConfigItem, listener, params, sceneAdId);
    }
}
