package com.umeng.union;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.api.UPushAdApi;

/**
 * Stand-in for the interstitial ad that Umeng's union API loads: a show tells UMUnionSdk's ad callback shown, then
 * the close listener closed, on the main Looper; without an Activity it tells the callback's onFailure.
 */
class UMInterstitialAD implements UPushAdApi.AdDisplay {

    private final UPushAdApi.AdType type;
    private UPushAdApi.AdCloseListener closeListener;

    UMInterstitialAD(UPushAdApi.AdType type) {
        this.type = type;
    }

    @Override
    public void show(Activity activity) {
        final UPushAdApi.AdCallback callback = UMUnionSdk.adCallback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity == null) {
                if (callback != null) {
                    callback.onFailure(type, "activity is null");
                }
                return;
            }
            if (callback != null) {
                callback.onShow(type);
            }
            if (closeListener != null) {
                closeListener.onClosed(type);
            }
        });
    }

    @Override
    public void setAdCloseListener(UPushAdApi.AdCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void destroy() {
        closeListener = null;
    }
}
