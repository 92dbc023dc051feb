package com.mbridge.msdk.out;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the Mintegral SDK's (com.mbridge.msdk) SDK object: init with the app id and key, and the activity its
 * dialogs would open on; no server and no dialogs, so neither is kept.
 */
public class MBridgeSDK {

    public void init(String appId, String appKey, Context context) {
    }

    public void updateDialogWeakActivity(WeakReference<Activity> activity) {
    }
}
