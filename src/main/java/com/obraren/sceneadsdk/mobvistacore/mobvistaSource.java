/*
 * Initialises the Mintegral SDK for this source, which needs both an app id and an app key, and
 * keeps the app id for later reads through getAppId.
 */
package com.obraren.sceneadsdk.mobvistacore;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.util.List;

/**
 * Mintegral（MobVista）广告源
 */
public class mobvistaSource extends AdSource {

    private String appId;

    @Override
    public void init(Context context, SceneAdParams params) {
        appId = params.getMobvistaAppId();
        String appKey = params.getMobvistaAppKey();
        // If either configured value is empty, both are replaced from this source's key list,
        // whose first entry is the app id and second the key; a list with fewer than two entries
        // is ignored.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            List<String> keys = params.getKeysByAdSource(getSourceType());
            if (keys != null && keys.size() > 1) {
                appId = keys.get(0);
                appKey = keys.get(1);
            }
        }
        // A still missing id or key logs an error and leaves the source uninitialised, without
        // calling initSucceed.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            LogUtils.loge(null, StringTable.resolveOrEmpty(""));
            return;
        }
        MBridgeSDKFactory.getMBridgeSDK().init(appId, appKey, context);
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
