/*
 * Stores serverTime minus the local clock; a server at 5000 while the local clock reads 4000 gives
 * an offset of 1000.
 */
package com.obraren.sceneadsdk.base.utils;

/**
 * 服务器时间：记下服务器时间与本机时间之差
 */
public final class ServerTimeUtils {

    private static volatile long serverTimeOffset;

    private ServerTimeUtils() {
    }

    /** 以服务器返回的当前时间（毫秒）校准 */
    public static void updateServerTime(long serverTime) {
        serverTimeOffset = serverTime - System.currentTimeMillis();
    }
}
