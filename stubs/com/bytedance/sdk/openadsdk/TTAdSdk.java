package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the entry point of the com.bytedance.sdk.openadsdk ad SDK, written from this project's callers:
 * init keeps the config, getAdManager hands out the one ad manager.
 */
public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    private static TTAdConfig sConfig;

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
