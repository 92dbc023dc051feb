package com.obraren.sceneadsdk.umengcore;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.IAdComponentLoaderGenerator;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import unnamed.UmengAdLoaderFactory;

public class UmengAdLoaderGenerator implements IAdComponentLoaderGenerator {

    @Override
    public AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams adWorkerParams, String sceneAdId) {

        String sourceType = "";
        int adType = -1;

        if (source != null) {
            sourceType = source.getSourceType();
        }
        if (positionConfigItem != null) {
            adType = positionConfigItem.getAdType();
        }

        String tag = StringTable.resolveOrEmpty("") + sceneAdId;
        LogUtils.logi(tag, StringTable.resolveOrEmpty("") + sourceType + StringTable.resolveOrEmpty("") + adType);

        if (!sourceType.equalsIgnoreCase(StringTable.resolveOrEmpty(""))) {
            //广告源类型不匹配，不创建加载器
            LogUtils.loge(tag, StringTable.resolveOrEmpty("") + sourceType + StringTable.resolveOrEmpty(""));
            return null;
        }

        AdLoader loader = UmengAdLoaderFactory.createAdWorker(context, source, positionConfigItem, listener, adWorkerParams, sceneAdId);
        if (loader != null) {
            LogUtils.logi(tag, StringTable.resolveOrEmpty("") + loader.getClass().getSimpleName());
        } else {
            LogUtils.logw(tag, StringTable.resolveOrEmpty("") + adType + StringTable.resolveOrEmpty(""));
        }
        return loader;
    }
}
