/*
 * Maps one source type to one name and every other value, including null, to another name.
 */
package com.obraren.sceneadsdk.base.utils.device;

import com.obraren.vipgift.StringTable;

/**
 * 广告源类型转为竞价通知里的平台名
 */
public class SourceTypeConverter {

    public static String convert(String sourceType) {
        return StringTable.resolveOrEmpty("").equals(sourceType) ? StringTable.resolveOrEmpty("") : StringTable.resolveOrEmpty("");
    }
}
