/*
 * Static wrappers over android.util.Log that do nothing while the static flag is off; the flag
 * starts from build config, and setLogEnable changes it for every caller.
 */
package com.obraren.sceneadsdk.base.utils.log;

import android.util.Log;

import com.obraren.vipgift.AppBuildConfig;

/**
 * 日志工具：日志开启时写入 android.util.Log。
 */
public class LogUtils {

    /**
     * One static flag shared by all callers in the process.
     */
    private static boolean sLogEnable = AppBuildConfig.ENABLE_LOG;

    public static void setLogEnable(boolean enable) {
        sLogEnable = enable;
    }

    public static boolean isLogEnable() {
        return sLogEnable;
    }

    public static void logi(String tag, String msg) {
        if (sLogEnable) {
            // String.valueOf turns a null tag or message into the text "null" before it reaches
            // Log.
            Log.i(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void logd(String tag, String msg) {
        if (sLogEnable) {
            Log.d(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void logv(String tag, String msg) {
        if (sLogEnable) {
            Log.v(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void logw(String tag, String msg) {
        if (sLogEnable) {
            Log.w(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void loge(String tag, String msg) {
        if (sLogEnable) {
            Log.e(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void loge(String tag, Throwable throwable) {
        if (sLogEnable) {
            // The throwable's toString is used as the message, and Log appends its stack trace.
            Log.e(String.valueOf(tag), String.valueOf(throwable), throwable);
        }
    }
}
