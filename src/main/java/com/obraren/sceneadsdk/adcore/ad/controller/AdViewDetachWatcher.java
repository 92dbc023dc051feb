/*
 * Runs a release action once, when an ad container is detached from its window.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.view.View;
import android.view.ViewGroup;

/**
 * 广告容器离开窗口时释放广告视图
 */
public class AdViewDetachWatcher {

    public static void watch(ViewGroup container, View adView, Runnable release) {
        // Only a detach that happens after this call triggers release; if the container is already
        // detached, nothing runs until it is attached and detached again.
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Removes itself before releasing, so release runs for the first detach only, even
                // if the container is attached again later.
                container.removeOnAttachStateChangeListener(this);
                release.run();
            }
        });
    }
}
