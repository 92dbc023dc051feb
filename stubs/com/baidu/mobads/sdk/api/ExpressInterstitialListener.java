/*
 * ExpressInterstitialAd here calls only onADLoaded, onVideoDownloadSuccess, onAdFailed,
 * onADExposed and onAdClose.
 */
package com.baidu.mobads.sdk.api;

/**
 * Stand-in for the Baidu ad SDK's ExpressInterstitialListener.
 */
public interface ExpressInterstitialListener {
    void onADLoaded();

    void onAdClick();

    void onAdClose();

    void onAdFailed(int errorCode, String message);

    void onNoAd(int errorCode, String message);

    void onADExposed();

    void onADExposureFailed();

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();

    void onLpClosed();
}
