/*
 * This stub shows an empty view for five seconds, ticking from 5000 down to 0, and ignores
 * fetchDelay and skipView. The SDK displays the ad it fetched.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * Stand-in for the GDT SDK's (com.qq.e) SplashAD: fetches a splash ad for its slot id; shown in a container, it
 * counts down five seconds (ticks each second) and is dismissed. A tap on it is a click.
 */
public class SplashAD {

    private static final long SHOW_MILLIS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this(context, posId, listener, fetchDelay, null, null, null);
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay,
                    Map<String, String> extras, View skipView, String token) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        handler.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(400, "no slot id"));
                return;
            }
            listener.onADLoaded(SystemClock.elapsedRealtime());
        });
    }

    public void showAd(ViewGroup container) {
        View adView = new View(container.getContext());
        adView.setOnClickListener(v -> listener.onADClicked());
        container.addView(adView);
        handler.post(() -> {
            listener.onADPresent();
            listener.onADExposure();
        });
        for (long left = SHOW_MILLIS; left >= 0; left -= 1000) {
            long millisUntilFinished = left;
            handler.postDelayed(() -> listener.onADTick(millisUntilFinished), SHOW_MILLIS - left);
        }
        handler.postDelayed(() -> {
            container.removeView(adView);
            listener.onADDismissed();
        }, SHOW_MILLIS);
    }

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return null;
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winner) {
    }
}
