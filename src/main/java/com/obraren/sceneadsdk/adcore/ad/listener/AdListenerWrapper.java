/*
 * Fans ad lifecycle callbacks out to two listeners, calling the primary one first and then the
 * second one and skipping whichever is null. getSourceListener exposes the primary listener, so
 * code that holds only this proxy can unwrap it to reach the original listener.
 */
package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.IAdListenerProxy;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

/**
 * 转发全部回调给被包装的回调
 */
public class AdListenerWrapper implements IAdListener2, IAdListenerProxy {

    private final IAdListener listener;
    private final IAdListener secondListener;

    public AdListenerWrapper(IAdListener listener, IAdListener secondListener) {
        this.listener = listener;
        this.secondListener = secondListener;
    }

    @Override
    public IAdListener getSourceListener() {
        // Returns only the primary listener; the second one cannot be reached through the proxy
        // interface.
        return listener;
    }

    @Override
    public void onAdLoaded() {
        // The primary listener always hears an event before the second one, so the second one can
        // rely on the primary's reaction having run.
        if (listener != null) listener.onAdLoaded();
        if (secondListener != null) secondListener.onAdLoaded();
    }

    @Override
    public void onAdFailed(String msg) {
        if (listener != null) listener.onAdFailed(msg);
        if (secondListener != null) secondListener.onAdFailed(msg);
    }

    @Override
    public void onAdClicked() {
        if (listener != null) listener.onAdClicked();
        if (secondListener != null) secondListener.onAdClicked();
    }

    @Override
    public void onAdShowed() {
        if (listener != null) listener.onAdShowed();
        if (secondListener != null) secondListener.onAdShowed();
    }

    @Override
    public void onAdShowFailed() {
        if (listener != null) listener.onAdShowFailed();
        if (secondListener != null) secondListener.onAdShowFailed();
    }

    @Override
    public void onAdShowFailed(ErrorInfo errorInfo) {
        // Sends the ErrorInfo to the primary listener when it implements IAdListener2, and
        // otherwise calls its no-argument show-failure callback.
        if (listener instanceof IAdListener2) {
            ((IAdListener2) listener).onAdShowFailed(errorInfo);
        } else if (listener != null) {
            listener.onAdShowFailed();
        }
    }

    @Override
    public void onAdClosed() {
        if (listener != null) listener.onAdClosed();
        if (secondListener != null) secondListener.onAdClosed();
    }

    @Override
    public void onVideoFinish() {
        if (listener != null) listener.onVideoFinish();
        if (secondListener != null) secondListener.onVideoFinish();
    }

    @Override
    public void onRewardFinish() {
        if (listener != null) listener.onRewardFinish();
        if (secondListener != null) secondListener.onRewardFinish();
    }

    @Override
    public void onSkippedVideo() {
        if (listener != null) listener.onSkippedVideo();
        if (secondListener != null) secondListener.onSkippedVideo();
    }

    @Override
    public void onStimulateSuccess() {
        if (listener != null) listener.onStimulateSuccess();
        if (secondListener != null) secondListener.onStimulateSuccess();
    }
}
