/*
 * Singleton collecting apps awaiting installation in a copy-on-write list, so adds from several
 * threads need no locking.
 */
package com.obraren.sceneadsdk.adcore.installReminder;

import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 安装提醒：记下已下载待安装的应用
 */
public class InstallReminderManager {

    private static final InstallReminderManager instance = new InstallReminderManager();

    private final List<InstallAppData> installApps = new CopyOnWriteArrayList<>();

    public static InstallReminderManager getInstance() {
        return instance;
    }

    /**
     * Appends without checking for duplicates, so scanning the same data twice stores it twice.
     */
    public void scan(InstallAppData data) {
        installApps.add(data);
    }
}
