/*
 * Holds one reward download, with a fixed id, URL and package name and a changeable status.
 */
package com.obraren.sceneadsdk.adcore.ad.reward_download.data;

/**
 * 奖励下载的一项：编号、下载地址、包名和状态
 */
public class RewardDownloadItem {

    private final String id;
    private final String downloadUrl;
    private final String packageName;
    /**
     * The only mutable field; it starts at 0 until setStatus is called.
     */
    private int status;

    public RewardDownloadItem(String id, String downloadUrl, String packageName) {
        this.id = id;
        this.downloadUrl = downloadUrl;
        this.packageName = packageName;
    }

    /** 编号 */
    public String getId() {
        return id;
    }

    /** 设置状态 */
    public void setStatus(int status) {
        this.status = status;
    }

    /** 状态 */
    public int getStatus() {
        return status;
    }

    /** 下载地址 */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /** 包名 */
    public String getPackageName() {
        return packageName;
    }

    /** 下载任务的 key：包名 */
    public String getTaskKey() {
        // The task key is the package name, so two items for the same package share one key.
        return packageName;
    }
}
