/*
 * The splash shown is an empty FrameLayout, and the request is ignored. onAdPresent fires only on
 * the first attach, and the dismissal is scheduled then, so a view that is never attached is never
 * dismissed. destroy() does not cancel a dismissal already scheduled.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the Baidu ad SDK's SplashAd. load() answers on the main Looper (loaded, cached), or onAdFailed
 * when there is no slot id; show(container) adds the splash view, which is presented when attached to a window,
 * clicked by the user, and dismissed SHOW_MILLIS later.
 */
public class SplashAd {

    public static final long SHOW_MILLIS = 5000;

    private final Context context;
    private final String adPlaceId;
    private final SplashInteractionListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private View splashView;

    public SplashAd(Context context, String adPlaceId, RequestParameters request, SplashInteractionListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        mainHandler.post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed("no adPlaceId");
                return;
            }
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void show(ViewGroup container) {
        splashView = new FrameLayout(context);
        splashView.setOnClickListener(v -> listener.onAdClick());
        splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdPresent();
                mainHandler.postDelayed(() -> {
                    destroy();
                    listener.onAdDismissed();
                }, SHOW_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        container.addView(splashView);
    }

    public String getECPMLevel() {
        return "";
    }

    public void biddingSuccess(String ecpmLevel) {
    }

    public void biddingFail(String reason) {
    }

    public void destroy() {
        if (splashView != null && splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
    }
}
