/*
 * Adds the two segments of a scene path to a page URL as query parameters, and returns the URL
 * unchanged when it is empty or the path is null.
 */
package com.obraren.sceneadsdk.statistics;

import android.net.Uri;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.vipgift.StringTable;

/**
 * 给页面地址带上场景路径
 */
public class StatisticsUrlUtils {

    public static String appendScenePath(String url, SceneAdPath path) {
        if (TextUtils.isEmpty(url) || path == null) {
            return url;
        }
        // buildUpon keeps any existing query parameters and appends the two new ones after them.
        return Uri.parse(url).buildUpon()
                .appendQueryParameter(StringTable.resolveOrEmpty(""), path.getFirstSegment())
                .appendQueryParameter(StringTable.resolveOrEmpty(""), path.getSecondSegment())
                .build().toString();
    }
}
