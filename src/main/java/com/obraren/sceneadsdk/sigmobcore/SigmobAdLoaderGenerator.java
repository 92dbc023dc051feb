/*
 * Passes every argument through to SigmobAdLoaderFactory.create and returns its loader unchanged,
 * null included. No fallback factory or logging is involved, so the Sigmob factory alone decides
 * whether this source and ad type yield a loader.
 */
package com.obraren.sceneadsdk.sigmobcore;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.IAdComponentLoaderGenerator;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import unnamed.SigmobAdLoaderFactory;

/**
 * Sigmob 加载器生成器：按广告类型由 SigmobAdLoaderFactory 创建
 */
public class SigmobAdLoaderGenerator implements IAdComponentLoaderGenerator {

    @Override
    public AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                 IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        return SigmobAdLoaderFactory.create(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }
}
