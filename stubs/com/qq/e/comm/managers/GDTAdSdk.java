package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for the GDT SDK's (com.qq.e) GDTAdSdk: init with the app id, and the manager that gives the buyer id.
 */
public class GDTAdSdk {

    private static GDTAdManager manager;

    public static void init(Context context, String appId) {
        manager = new GDTAdManager();
    }

    public static GDTAdManager getGDTAdManger() {
        return manager;
    }
}
