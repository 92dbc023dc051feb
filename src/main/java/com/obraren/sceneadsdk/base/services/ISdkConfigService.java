package com.obraren.sceneadsdk.base.services;

import android.content.Context;

/**
 * SDK配置服务
 */
public interface ISdkConfigService {

    /** 用户所在城市 */
    String getCity();

    /** 今日广告展示次数 */
    int getAdShowTimes(Context context);

    /** 今日广告点击次数 */
    int getAdClickTimes(Context context);
}
