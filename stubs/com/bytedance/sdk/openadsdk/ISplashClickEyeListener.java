package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the splash click-eye listener of the com.bytedance.sdk.openadsdk ad SDK: at the splash's end the
 * SDK says the ad supports the click-eye, starts it, and finishes it once the app calls
 * TTSplashAd.splashClickEyeAnimationFinish().
 */
public interface ISplashClickEyeListener {

    boolean isSupportSplashClickEye(boolean isSupport);

    void onSplashClickEyeAnimationStart();

    void onSplashClickEyeAnimationFinish();
}
