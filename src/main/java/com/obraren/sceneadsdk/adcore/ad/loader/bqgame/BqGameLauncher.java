/*
 * Starts the mini-game activity for a game slot and passes the slot id and scene path as intent
 * extras. The new-task flag lets a context that is not an Activity start the screen.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.bqgame;

import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;
import com.obraren.vipgift.StringTable;

/**
 * 打开小游戏页，带上游戏位与场景路径（游戏页的引导读取路径）
 */
public class BqGameLauncher {

    public static void launch(Context context, String slotId, SceneAdPath path) {
        Intent intent = new Intent();
        intent.setClassName(context, StringTable.resolveOrEmpty(""));
        intent.putExtra(StringTable.resolveOrEmpty(""), slotId);
        intent.putExtra(StringTable.resolveOrEmpty(""), path);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DeviceUtils.startActivitySafely(context, intent);
    }
}
