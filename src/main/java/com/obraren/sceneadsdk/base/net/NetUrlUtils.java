/*
 * Keeps a mutable primary host and backup host, both seeded from build config; every getter except
 * getAlternateHost returns the primary host, and setHost overwrites both.
 */
package com.obraren.sceneadsdk.base.net;

import com.obraren.vipgift.AppBuildConfig;

/**
 * SDK 服务器地址，默认取 AppBuildConfig，可用 setHost 指向别的服务器（如本机的测试服务器）
 */
public final class NetUrlUtils {

    private static String host = AppBuildConfig.API_BASE_URL;
    private static String alternateHost = AppBuildConfig.API_BASE_URL_BACKUP;

    private NetUrlUtils() {
    }

    /** 把主地址和备用地址都指向 url */
    public static void setHost(String url) {
        host = url;
        alternateHost = url;
    }

    public static String getHost() {
        return host;
    }

    public static String getBaseUrl() {
        return host;
    }

    public static String getDefaultHost() {
        return host;
    }

    public static String getBaseHost() {
        return host;
    }

    public static String getBidHost() {
        return host;
    }

    /** 备用地址 */
    public static String getAlternateHost() {
        return alternateHost;
    }

    public static String buildUrl(String host, String funName, String path) {
        // Plain concatenation with no slash handling: host "h/", funName "a" and path "/b" give
        // "h/a/b", so callers must supply the separators themselves.
        return host + funName + path;
    }
}
