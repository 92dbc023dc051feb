package com.mbridge.msdk.out;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the Mintegral SDK's (com.mbridge.msdk) SDK object: keeps the activity its dialogs would open on.
 */
public class MBridgeSDK {

    private WeakReference<Activity> dialogActivity;

    public void updateDialogWeakActivity(WeakReference<Activity> activity) {
        dialogActivity = activity;
    }
}
