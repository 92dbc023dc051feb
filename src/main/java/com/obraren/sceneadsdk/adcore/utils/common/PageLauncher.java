/*
 * Starts a web page activity for a URL, passing the scene path and the URL with that path
 * appended.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewStyle1Activity;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;
import com.obraren.sceneadsdk.statistics.StatisticsUrlUtils;
import com.obraren.vipgift.StringTable;

/**
 * 打开网页：样式 1 用样式一页面，其余用通用网页
 */
public class PageLauncher {

    public static void launch(Context context, String url, int style, SceneAdPath path) {
        // Any style other than 1, including 0 or negative values, picks the plain web activity.
        Intent intent = new Intent(context, style == 1 ? CommonWebViewStyle1Activity.class : CommonWebViewActivity.class);
        intent.putExtra(StringTable.resolveOrEmpty(""), path);
        // The URL first goes through StatisticsUrlUtils.appendScenePath with the same path; both
        // extra keys come from StringTable.
        intent.putExtra(StringTable.resolveOrEmpty(""), StatisticsUrlUtils.appendScenePath(url, path));
        // NEW_TASK lets a non-Activity context such as the Application start the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DeviceUtils.startActivitySafely(context, intent);
    }
}
