/*
 * Builds the ad loader for a position by asking two loader factories in turn: CsjAdLoaderFactory
 * first, then TtAdLoaderFactory only when the first returns null. When neither yields a loader, a
 * warning carrying the scene ad id is logged and null is returned, so callers must handle a
 * missing loader.
 */
package com.obraren.sceneadsdk.csjcore;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.IAdComponentLoaderGenerator;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import unnamed.CsjAdLoaderFactory;
import unnamed.TtAdLoaderFactory;

/**
 * 穿山甲加载器生成器
 */
public class CsjAdLoaderGenerator implements IAdComponentLoaderGenerator {

    @Override
    public AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams adWorkerParams, String sceneAdId) {
        AdLoader loader = CsjAdLoaderFactory.create(context, source, positionConfigItem, listener, adWorkerParams, sceneAdId);
        if (loader == null) {
            //没有对应类型的加载器时再问 TT 加载器工厂
            loader = TtAdLoaderFactory.create(context, source, positionConfigItem, listener, adWorkerParams, sceneAdId);
        }
        // Still null here means neither factory had a loader for this source and ad type; the null
        // is passed back unchanged after logging.
        if (loader == null) {
            LogUtils.logw(StringTable.resolveOrEmpty("") + sceneAdId, StringTable.resolveOrEmpty(""));
        }
        return loader;
    }
}
