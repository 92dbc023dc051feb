/*
 * Preloads without a network request and shows an empty view. preLoadByToken and the token show
 * ignore the bid token, and the load timeout and lifecycle calls do nothing, unlike the SDK.
 */
package com.mbridge.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.UUID;

/**
 * Stand-in for the Mintegral SDK's (com.mbridge.msdk) MBSplashHandler: preloads a splash ad for its unit id; shown in
 * a container, it counts down its seconds (ticks each second) and is dismissed. A tap on it is a click.
 */
public class MBSplashHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final MBridgeIds ids;
    private final String unitId;
    private final int countdownSeconds;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;
    private String requestId;

    public MBSplashHandler(Activity activity, String placementId, String unitId, boolean canSkip, int countdownSeconds) {
        this.activity = activity;
        this.ids = new MBridgeIds();
        this.unitId = unitId;
        this.countdownSeconds = countdownSeconds;
    }

    public void setLoadTimeOut(int seconds) {
    }

    public void setSplashLoadListener(MBSplashLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setSplashShowListener(MBSplashShowListener showListener) {
        this.showListener = showListener;
    }

    public String getRequestId() {
        return requestId;
    }

    public void preLoad() {
        handler.post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                loadListener.onLoadFailed(ids, "no unit id", 1);
                return;
            }
            requestId = UUID.randomUUID().toString();
            loadListener.onLoadSuccessed(ids, 1);
        });
    }

    public void preLoadByToken(String bidToken) {
        preLoad();
    }

    public void show(ViewGroup container) {
        View adView = new View(activity);
        adView.setOnClickListener(v -> showListener.onAdClicked(ids));
        container.addView(adView);
        handler.post(() -> showListener.onShowSuccessed(ids));
        long showMillis = countdownSeconds * 1000L;
        for (long left = showMillis; left >= 0; left -= 1000) {
            long millisUntilFinished = left;
            handler.postDelayed(() -> showListener.onAdTick(ids, millisUntilFinished), showMillis - left);
        }
        handler.postDelayed(() -> {
            container.removeView(adView);
            showListener.onDismiss(ids, 2);
        }, showMillis);
    }

    public void show(ViewGroup container, String bidToken) {
        show(container);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
