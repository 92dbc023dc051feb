/*
 * Entry points the host implements so the SDK can open host screens and dialogs; some take a JSON
 * payload to show, and several pass a SceneAdPath along.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;

/**
 * 由接入方实现：打开接入方自己的页面
 */
public interface ISupportService {

    void launchIdiomAnswer(Context context, Intent intent);

    void launchWithdrawActivity(Context context);

    void openWheel(Context context, Intent intent);

    void openSignFuliActivity(Context context, Intent intent);

    void showZjtxNewUserDialog(String json);

    void showSignInDialog(String json, SceneAdPath path);

    void LaunchGeneralDialog(Context context, int type, String cashNum, SceneAdPath path);

    /** 弹出奖励金币弹窗 */
    void openJddDialog(Context context, int coin, int dialogType, SceneAdPath path);
}
