/*
 * Static helpers for splash display: one detaches a view from its parent, and the other reports
 * whether the click-eye animator singleton is currently showing.
 */
package com.obraren.sceneadsdk.csjcore;

import android.view.View;

import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;

import unnamed.ClickEyeAnimator;

/**
 * 穿山甲开屏工具
 */
public class TTSplashUtil {

    public static void removeFromParent(View view) {
        ViewUtils.removeParent(view);
    }

    /**
     * SDK 是否支持开屏点睛（由 ISplashClickEyeListener.isSupportSplashClickEye 告知）
     */
    public static boolean isSupportSplashClickEye() {
        return ClickEyeAnimator.getInstance().isShowing();
    }
}
