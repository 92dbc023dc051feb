/*
 * Formats a byte count as megabytes for display.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import com.obraren.vipgift.StringTable;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 文件大小的显示
 */
public class FileSizeUtils {

    /** 字节数换成 MB，保留 scale 位小数 */
    public static String formatSize(long bytes, int scale) {
        // Divides by 1048576 (1024 × 1024) as a double and rounds half up to scale decimals;
        // 1572864 bytes with scale 1 gives 1.5 and 1100000 gives 1.0, followed by a StringTable
        // string.
        return new BigDecimal(bytes / 1048576.0).setScale(scale, RoundingMode.HALF_UP).toPlainString()
                + StringTable.decode("");
    }
}
