/*
 * Keeps one process-wide set of package names recorded through track, so they can later be matched
 * against installs. The eagerly built singleton owns a thread-safe set; duplicates collapse and
 * null names are ignored.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 记下开始下载的应用包名，等它安装
 */
public class PackageInstallTracker {

    private static final PackageInstallTracker instance = new PackageInstallTracker();

    private final Set<String> packageNames = new CopyOnWriteArraySet<>();

    public static PackageInstallTracker getInstance() {
        return instance;
    }

    public void track(String packageName) {
        if (packageName != null) {
            packageNames.add(packageName);
        }
    }
}
