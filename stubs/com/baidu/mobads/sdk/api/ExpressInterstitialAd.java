package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Baidu ad SDK's ExpressInterstitialAd. load() answers on the main Looper (loaded, material
 * cached, then ready), or onAdFailed when there is no slot id; show() calls exposed, then closed.
 */
public class ExpressInterstitialAd {

    public static final int ERROR_NO_AD_PLACE_ID = -1;

    private final String adPlaceId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExpressInterstitialListener listener;
    private boolean ready;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        mainHandler.post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed(ERROR_NO_AD_PLACE_ID, "no adPlaceId");
                return;
            }
            ready = true;
            listener.onADLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        mainHandler.post(() -> {
            listener.onADExposed();
            listener.onAdClose();
        });
    }

    public void biddingFail(String reason) {
    }
}
