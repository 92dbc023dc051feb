/*
 * Returns the local wall clock, not corrected by any server offset.
 */
package com.obraren.sceneadsdk.base.utils;

/**
 * 当前时间（毫秒）
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
