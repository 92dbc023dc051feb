package com.baidu.mobads.sdk.api;

/**
 * Stand-in for the Baidu ad SDK's SplashInteractionListener.
 */
public interface SplashInteractionListener {
    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdPresent();

    void onAdCacheFailed();

    void onAdCacheSuccess();

    void onADLoaded();

    void onAdClick();

    void onLpClosed();
}
