package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the entry point of the com.bytedance.sdk.openadsdk ad SDK, written from this project's callers:
 * init sets nothing up (no server), getAdManager hands out the one ad manager.
 */
public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
