/*
 * Holds one mutable static path built from the external storage root, a separator and a resolved
 * name.
 */
package com.obraren.sceneadsdk.base.common.cache;

import android.os.Environment;

import com.obraren.vipgift.StringTable;

import java.io.File;

/**
 * 缓存目录
 */
public class CachePaths {

    public static String imageCachePath = Environment.getExternalStorageDirectory().getPath() + File.separator + StringTable.resolveOrEmpty("");
}
