package com.obraren.sceneadsdk.base.common;

import android.os.Environment;

import com.obraren.vipgift.StringTable;

import java.io.File;

/**
 * SDK 常量
 */
public interface IConstants {

    /** 路径 */
    interface Path {
        /** SDK 数据目录 */
        String DATA_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + StringTable.decode("");
        /** 系统下载管理器存放文件的公共目录 */
        String DOWNLOAD_DIR = Environment.DIRECTORY_DOWNLOADS;
        /** 下载安装包的目录 */
        String APK_DIR = DATA_DIR + File.separator + StringTable.decode("");
    }
}
