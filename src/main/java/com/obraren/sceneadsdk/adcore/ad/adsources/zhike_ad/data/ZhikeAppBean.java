/*
 * Describes one app in a direct-client batch download: id, package, download URL, and a stat type
 * with its value. The fields are private and there are only getters, so values can arrive only
 * through reflection, such as a JSON parser; otherwise they stay null or 0.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data;

/**
 * 直客批量下载的应用
 */
public class ZhikeAppBean {

    private int id;
    private String packageName;
    private String downloadUrl;
    private String statType;
    private int statValue;

    public int getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getStatType() {
        return statType;
    }

    public int getStatValue() {
        return statValue;
    }
}
