/*
 * Initialises the GDT SDK for this ad source and keeps the chosen app id, so loaders can read it
 * later through getAppId.
 */
package com.obraren.sceneadsdk.gdtcore;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.List;

/**
 * 优量汇广告源
 */
public class GDTSource extends AdSource {

    private String appId;

    @Override
    public void init(Context context, SceneAdParams params) {
        // The configured app id is used first; when it is empty, the first entry of this source's
        // key list replaces it.
        appId = params.getGdtAppId();
        if (TextUtils.isEmpty(appId)) {
            List<String> appIds = params.getKeysByAdSource(getSourceType());
            if (appIds != null && !appIds.isEmpty()) {
                appId = appIds.get(0);
            }
        }
        // Without any app id, the SDK is not initialised, initSucceed is skipped, and appId stays
        // null or empty for later readers.
        if (TextUtils.isEmpty(appId)) {
            LogUtils.loge(null, StringTable.resolveOrEmpty(""));
            return;
        }
        GDTAdSdk.init(context, appId);
        initSucceed();
    }

    public String getAppId() {
        return appId;
    }

    @Override
    public String getSourceType() {
        return StringTable.resolveOrEmpty("");
    }
}
