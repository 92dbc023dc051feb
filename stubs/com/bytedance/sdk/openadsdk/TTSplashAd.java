package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the splash ad of the com.bytedance.sdk.openadsdk ad SDK. Its view reports onAdShow when first attached,
 * then counts down COUNTDOWN_MILLIS to onAdTimeOver; its first child is the skip button (onAdSkip), a click on the
 * view is onAdClicked. With a click-eye listener set, the end of the splash first says the click-eye is supported
 * and starts it; once the app's animation is done (splashClickEyeAnimationFinish()) the click-eye shows for
 * COUNTDOWN_MILLIS and finishes.
 */
public class TTSplashAd {

    /** how long the splash counts down once shown */
    public static final long COUNTDOWN_MILLIS = 5000;

    private final FrameLayout splashView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOver = () -> end(false);
    private AdInteractionListener interactionListener;
    private ISplashClickEyeListener clickEyeListener;

    TTSplashAd(Context context, AdSlot adSlot) {
        splashView = new FrameLayout(context);
        View skipView = new View(context);
        skipView.setOnClickListener(v -> {
            handler.removeCallbacks(timeOver);
            end(true);
        });
        splashView.addView(skipView);
        splashView.setOnClickListener(v -> {
            if (interactionListener != null) {
                interactionListener.onAdClicked(v, 0);
            }
        });
        splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                splashView.removeOnAttachStateChangeListener(this);
                if (interactionListener != null) {
                    interactionListener.onAdShow(v, 0);
                }
                handler.postDelayed(timeOver, COUNTDOWN_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void end(boolean skipped) {
        if (clickEyeListener != null) {
            clickEyeListener.isSupportSplashClickEye(true);
            clickEyeListener.onSplashClickEyeAnimationStart();
        }
        if (interactionListener == null) {
            return;
        }
        if (skipped) {
            interactionListener.onAdSkip();
        } else {
            interactionListener.onAdTimeOver();
        }
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setSplashClickEyeListener(ISplashClickEyeListener listener) {
        clickEyeListener = listener;
    }

    /** the app's click-eye animation is done: the click-eye shows for COUNTDOWN_MILLIS, then finishes */
    public void splashClickEyeAnimationFinish() {
        handler.postDelayed(() -> {
            if (clickEyeListener != null) {
                clickEyeListener.onSplashClickEyeAnimationFinish();
            }
        }, COUNTDOWN_MILLIS);
    }

    /** the click-eye's size in dp; null: the stand-in's ads have none of their own */
    public int[] getSplashClickEyeSizeToDp() {
        return null;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
