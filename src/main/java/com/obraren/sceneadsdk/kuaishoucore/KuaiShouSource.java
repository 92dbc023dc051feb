/*
 * Initialises the Kuaishou SDK with the app id from the parameters and then marks the source
 * ready.
 */
package com.obraren.sceneadsdk.kuaishoucore;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.vipgift.StringTable;

/**
 * 快手广告源
 */
public class KuaiShouSource extends AdSource {

    @Override
    public void init(Context context, SceneAdParams params) {
        // No key-list fallback or empty check runs first; the builder receives whatever
        // getKuaiShouAppId returns.
        KsAdSDK.init(context, new SdkConfig.Builder().appId(params.getKuaiShouAppId()).build());
        initSucceed();
    }

    @Override
    public String getSourceType() {
        return StringTable.resolveOrEmpty("");
    }
}
