/*
 * Answers config queries from two process-wide atomic counters and the registered IUserService;
 * both counts start at zero in each process, nothing in this class resets them, and both count
 * getters ignore their context.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;

import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * SDK配置服务的实现：城市取自登录用户信息，展示、点击次数由广告加载器计数（本次运行内）
 */
public class SdkConfigService implements ISdkConfigService {

    /**
     * Static, so all instances share the same counts; atomic increments keep concurrent counting
     * exact.
     */
    private static final AtomicInteger adShowTimes = new AtomicInteger();
    private static final AtomicInteger adClickTimes = new AtomicInteger();

    /** 广告展示一次 */
    public static void countAdShow() {
        adShowTimes.incrementAndGet();
    }

    /** 广告点击一次 */
    public static void countAdClick() {
        adClickTimes.incrementAndGet();
    }

    @Override
    public String getCity() {
        IUserService userService = ServiceRegistry.getService(IUserService.class);
        // The city is null when no IUserService is registered or when it has no user info.
        WxUserLoginResult userInfo = userService != null ? userService.getWxUserInfo() : null;
        return userInfo != null ? userInfo.getCurrentCity() : null;
    }

    @Override
    public int getAdShowTimes(Context context) {
        return adShowTimes.get();
    }

    @Override
    public int getAdClickTimes(Context context) {
        return adClickTimes.get();
    }
}
