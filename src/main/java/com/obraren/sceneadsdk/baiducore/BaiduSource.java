/*
 * Baidu ad source, initialized by SceneAdCore.init with the shared params.
 */
package com.obraren.sceneadsdk.baiducore;

import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.vipgift.StringTable;

/**
 * 百度广告源
 */
public class BaiduSource extends AdSource {

    @Override
    public void init(Context context, SceneAdParams params) {
        // Builds a Baidu config from the app id in the params and initializes it, then reports
        // success through initSucceed without waiting for any result.
        new BDAdConfig.Builder().setAppsid(params.getBaiduAppId()).build(context).init();
        initSucceed();
    }

    @Override
    public String getSourceType() {
        // Type string from StringTable, matched ignoring case by SceneAdCore.getAdSource.
        return StringTable.resolveOrEmpty("");
    }
}
