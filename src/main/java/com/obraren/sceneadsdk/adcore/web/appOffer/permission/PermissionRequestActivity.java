/*
 * Asks for runtime permissions on behalf of callers that are not Activities. requestPermissions
 * checks every permission first and answers at once when all are granted; otherwise it keeps the
 * callback in a static field and starts this activity, which requests the permissions in onCreate
 * and reports the combined result in onRequestPermissionsResult before finishing. Only one pending
 * callback is held, so a second request started before the first one finishes replaces it.
 */
package com.obraren.sceneadsdk.adcore.web.appOffer.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;
import com.obraren.vipgift.StringTable;

/**
 * 申请权限的页面：已有权限时直接回调，否则申请后把结果交给回调
 */
public class PermissionRequestActivity extends Activity {

    /** 权限申请结果 */
    public interface PermissionCallback {
        void onResult(Boolean granted, Boolean showRationale);
    }

    private static PermissionCallback pendingCallback;

    public static void requestPermissions(Context context, String[] permissions, PermissionCallback callback) {
        // Starts true, so an empty permissions array counts as granted and returns at once with
        // (true, false).
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onResult(true, false);
            return;
        }
        pendingCallback = callback;
        Intent intent = new Intent(context, PermissionRequestActivity.class);
        // The array travels as an Intent extra under a StringTable key that onCreate reads back
        // with the same call.
        intent.putExtra(StringTable.decode(""), permissions);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DeviceUtils.startActivitySafely(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(StringTable.decode("")), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as when the request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0;
        boolean showRationale = false;
        for (int i = 0; i < grantResults.length; i++) {
            granted &= grantResults[i] == PackageManager.PERMISSION_GRANTED;
            // With results GRANTED and DENIED, granted ends false, and showRationale is true if
            // the denied permission can still be explained and asked for again.
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
        }
        if (pendingCallback != null) {
            pendingCallback.onResult(granted, showRationale);
            // Cleared after use so a later result without a new request calls nothing.
            pendingCallback = null;
        }
        // Finishes whether or not a callback was waiting.
        finish();
    }
}
