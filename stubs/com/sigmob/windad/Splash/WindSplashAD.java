package com.sigmob.windad.Splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;

/**
 * Stand-in for Sigmob's WindSplashAD: loadAdOnly answers on the main Looper (an error when the request has no slot
 * id); showAd puts the ad's view into the container (a click on it is the user's), tells it presented, and closes it
 * after SHOW_MILLIS.
 */
public class WindSplashAD {

    public static final long SHOW_MILLIS = 5000;

    private final Activity activity;
    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public WindSplashAD(Activity activity, WindSplashAdRequest request, WindSplashADListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    public void loadAdOnly() {
        handler.post(() -> {
            if (TextUtils.isEmpty(request.getPlacementId())) {
                listener.onSplashAdFailToLoad(new WindAdError(1, "placement id is empty"), request.getPlacementId());
                return;
            }
            ready = true;
            listener.onSplashAdSuccessLoad();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(ViewGroup container) {
        ready = false;
        final View adView = new View(activity);
        adView.setOnClickListener(v -> listener.onSplashAdClicked());
        container.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        handler.post(listener::onSplashAdSuccessPresent);
        handler.postDelayed(() -> {
            if (!request.isDisableAutoHideAd()) {
                container.removeView(adView);
            }
            listener.onSplashClosed();
        }, SHOW_MILLIS);
    }
}
