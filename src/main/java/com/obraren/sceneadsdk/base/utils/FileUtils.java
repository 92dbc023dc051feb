package com.obraren.sceneadsdk.base.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /** 把不能用在文件名里的字符换成下划线 */
    public static String convertFileName(String name) {
        StringBuilder builder = new StringBuilder();
        for (char c : name.toCharArray()) {
            builder.append(Character.isLetterOrDigit(c) || c == '.' || c == '-' ? c : '_');
        }
        return builder.toString();
    }

    public static void initDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
