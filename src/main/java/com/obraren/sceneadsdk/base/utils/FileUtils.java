/*
 * Static file helpers for making names safe for files, creating directories and reading UTF-8
 * text.
 */
package com.obraren.sceneadsdk.base.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 文件工具
 */
public class FileUtils {

    /** 把不能用在文件名里的字符换成下划线 */
    public static String convertFileName(String name) {
        StringBuilder builder = new StringBuilder();
        for (char c : name.toCharArray()) {
            // Keeps letters, digits, dots and hyphens, including non-ASCII letters; for example "a
            // b/c.txt" becomes "a_b_c.txt".
            builder.append(Character.isLetterOrDigit(c) || c == '.' || c == '-' ? c : '_');
        }
        return builder.toString();
    }

    public static void initDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // Also creates missing parent directories; the boolean result of mkdirs is not used.
            dir.mkdirs();
        }
    }

    /** 读出文件的全部文字，读不了时为 null */
    public static String readText(String path) {
        try {
            // Reads the whole file into memory at once.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
