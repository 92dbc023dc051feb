/*
 * Record of one downloaded app awaiting install: the ad source it came from, its package name and
 * the path of the downloaded file, set through setters and collected by
 * InstallReminderManager.scan.
 */
package com.obraren.sceneadsdk.adcore.installReminder.data;

/**
 * 待安装提醒的应用
 */
public class InstallAppData {

    private String adSource;
    private String packageName;
    private String filePath;

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
