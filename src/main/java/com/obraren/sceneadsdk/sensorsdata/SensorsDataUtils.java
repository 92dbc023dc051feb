/*
 * Static helpers for statistics payloads: copying JSON properties from one object into another,
 * reading the device manufacturer, and converting a rotation plus the current size into portrait
 * width and height.
 */
package com.obraren.sceneadsdk.sensorsdata;

import android.os.Build;
import android.view.Surface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 统计事件用的设备信息与 JSON 合并
 */
public final class SensorsDataUtils {

    private SensorsDataUtils() {
    }

    /** 把 source 的属性并入 dest */
    public static void mergeJSONObject(JSONObject source, JSONObject dest) throws JSONException {
        if (source == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Keys already present in dest are overwritten by source values, and dest must not be
            // null.
            dest.put(key, source.get(key));
        }
    }

    /** 设备厂商 */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER;
    }

    /** 竖屏方向的屏幕宽 */
    public static int getScreenWidth(int rotation, int width, int height) {
        // At 0 or 180 degrees the sizes are already portrait; at 90 or 270 they are swapped, so
        // rotation 90 with width 1920 and height 1080 gives width 1080.
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180 ? width : height;
    }

    /** 竖屏方向的屏幕高 */
    public static int getScreenHeight(int rotation, int width, int height) {
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180 ? height : width;
    }
}
