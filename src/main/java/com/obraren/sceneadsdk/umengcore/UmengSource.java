package com.obraren.sceneadsdk.umengcore;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.common.impl.JUTrack;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

public class UmengSource extends AdSource {

    @Override
    public void init(Context context, SceneAdParams params) {
        // 添加Umeng相关
        UMConfigure.init(context, params.getUmAppKey(), null, UMConfigure.DEVICE_TYPE_PHONE,
                params.getUmAppSecret());
        boolean enable = LogUtils.isLogEnable();
        UMConfigure.setLogEnabled(enable);
        JUTrack.DEBUG = enable;   // 统计的debug日志也置为和sdk相同
        PushAgent.getInstance(context).setResourcePackageName(params.getAppPackageName());

        initSucceed();
    }

    @Override
    public String getSourceType() {
        return StringTable.resolveOrEmpty("");
    }



    @Override
    public String getVersionName() {
        return StringTable.resolveOrEmpty("");
    }

    @Override
    public int getVersionCode() {
        return 1011;
    }
}
