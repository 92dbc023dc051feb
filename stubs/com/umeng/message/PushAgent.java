package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for Umeng's PushAgent: one per process, told the package its resources are in (no push here, so it is not
 * kept).
 */
public class PushAgent {

    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setResourcePackageName(String resourcePackageName) {
    }
}
