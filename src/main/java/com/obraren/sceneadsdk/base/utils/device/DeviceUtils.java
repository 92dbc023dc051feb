package com.obraren.sceneadsdk.base.utils.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 设备与应用相关的工具
 */
public class DeviceUtils {

    /** 启动页面，找不到页面时只记日志 */
    public static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.loge(null, e);
        }
    }

    /** 应用的版本名，未安装时为 null */
    public static String getAppVersion(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
