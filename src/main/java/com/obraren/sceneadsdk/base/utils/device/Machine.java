/*
 * Static device probes; the web user agent ignores any caller context and uses the SDK core's
 * context instead.
 */
package com.obraren.sceneadsdk.base.utils.device;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息工具
 */
public class Machine {

    /** WebView 的 UA */
    public static String getUserAgentWeb() {
        return android.webkit.WebSettings.getDefaultUserAgent(com.obraren.sceneadsdk.adcore.core.SceneAdCore.getContext());
    }

    /** 系统 HTTP 的 UA */
    public static String getUserAgentHttp() {
        // Reads the http.agent system property, which can be null.
        return System.getProperty("http.agent");
    }

    /** IMEI，没有读取权限时为 null */
    public static String getIMEI(Context context) {
        try {
            // getImei needs API 26 and the phone state permission; only a SecurityException is
            // caught and turned into null.
            return ((android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static int getNumberOfCPUCores() {
        // Processors currently available to the runtime, which can be fewer than the physical
        // cores.
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
