/*
 * Starts the ad SDK for this source: it picks an app id, initialises TTAdSdk with it and the debug
 * flag from the parameters, then reports success to the base AdSource.
 */
package com.obraren.sceneadsdk.csjcore;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.util.List;

/**
 * 穿山甲广告源
 */
public class CsjSource extends AdSource {

    @Override
    public void init(Context context, SceneAdParams params) {
        // The explicitly configured app id takes precedence; the per-source key list is consulted
        // only when that id is null or empty, and then only its first entry is used.
        String appId = params.getCsjAppId();
        if (TextUtils.isEmpty(appId)) {
            List<String> appIds = params.getKeysByAdSource(getSourceType());
            if (appIds != null && !appIds.isEmpty()) {
                appId = appIds.get(0);
            }
        }

        // With no app id from either place, the SDK is left uninitialised and initSucceed is not
        // called.
        if (TextUtils.isEmpty(appId)) {
            LogUtils.loge(null, StringTable.resolveOrEmpty(""));
            return;
        }

        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(appId)
                .debug(params.isDebug())
                .build());

        initSucceed();
    }

    @Override
    public String getSourceType() {
        return StringTable.resolveOrEmpty("cmR5");
    }
}
