/*
 * Stores the Sigmob app id and key from the parameters, initialises WindAds with them and reports
 * success; both values stay readable through getters for loaders.
 */
package com.obraren.sceneadsdk.sigmobcore;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.vipgift.StringTable;
import com.sigmob.windad.WindAds;

/**
 * Sigmob 广告源：用接入方的应用id与key初始化 SDK
 */
public class SigmobSource extends AdSource {

    private String appId;
    private String sigmobAppKey;

    @Override
    public void init(Context context, SceneAdParams params) {
        appId = params.getSigmobAppId();
        sigmobAppKey = params.getSigmobAppKey();
        // No empty check runs first, so WindAds gets the values exactly as the parameters return
        // them.
        WindAds.init(context, appId, sigmobAppKey);
        initSucceed();
    }

    @Override
    public String getSourceType() {
        return StringTable.resolveOrEmpty("");
    }

    public String getAppId() {
        return appId;
    }

    /** 竞价通知加密用的key（16位） */
    public String getSigmobAppKey() {
        return sigmobAppKey;
    }
}
