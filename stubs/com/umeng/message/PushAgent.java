package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for Umeng's PushAgent: one per process, told the package its resources are in.
 */
public class PushAgent {

    private static PushAgent instance;

    private String resourcePackageName;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setResourcePackageName(String resourcePackageName) {
        this.resourcePackageName = resourcePackageName;
    }
}
