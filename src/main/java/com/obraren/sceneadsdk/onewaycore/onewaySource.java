package com.obraren.sceneadsdk.onewaycore;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.util.List;

import mobi.oneway.export.Ad.OnewaySdk;

public class onewaySource extends AdSource {

    @Override
    public void init(Context context, SceneAdParams params) {

        String sourceType = StringTable.resolveOrEmpty("");
        String appId = params.getOneWayAppId();
        if (TextUtils.isEmpty(appId)) {
            List<String> appIds = params.getKeysByAdSource(sourceType);
            if (appIds != null && !appIds.isEmpty()) {
                appId = appIds.get(0);
            }
        }

        if (TextUtils.isEmpty(appId)) {
            LogUtils.loge(null, StringTable.resolveOrEmpty(""));
            return;
        }

        OnewaySdk.configure(context, appId);
        OnewaySdk.setDebugMode(params.isDebug());

        initSucceed();
    }

    @Override
    public String getSourceType() {
        return StringTable.resolveOrEmpty("");
    }


    @Override
    public boolean canCache(int adType) {
        return false;
    }


    @Override
    public boolean isVideoAd(int adType) {
        return adType == 4 || adType == 2;
    }



}
