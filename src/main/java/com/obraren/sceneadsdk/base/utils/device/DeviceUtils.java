/*
 * Static helpers around PackageManager and starting Activities; launchApp and installApk go
 * through startActivitySafely, so a failed start is logged instead of thrown. Both add NEW_TASK,
 * which lets a non-Activity context start them.
 */
package com.obraren.sceneadsdk.base.utils.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备与应用相关的工具
 */
public class DeviceUtils {

    /** 启动页面，找不到页面时只记日志 */
    public static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Logged with a null tag, and only while logging is enabled.
            LogUtils.loge(null, e);
        }
    }

    /** 应用的版本名，未安装时为 null */
    public static String getAppVersion(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details, only the basic info that holds the version
            // name.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 应用是否已安装 */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 打开应用，没有启动页时返回 false */
    public static boolean launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
        // True means only that a start was attempted; a start that then fails is logged and this
        // still returns true.
        return true;
    }

    /** 打开安装包的安装页面，文件不在时返回 false */
    public static boolean installApk(Context context, File apkFile) {
        // Checks only that the path is an existing regular file, not that it holds a valid
        // package.
        if (!apkFile.isFile()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), StringTable.decode(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
        return true;
    }

    /** 已安装应用的包名 */
    public static List<String> getInstalledPackages(Context context) {
        // A new list, filled in the order PackageManager returns its entries.
        List<String> packageNames = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            packageNames.add(info.packageName);
        }
        return packageNames;
    }
}
