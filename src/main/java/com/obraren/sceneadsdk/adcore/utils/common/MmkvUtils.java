/*
 * Opens a named MMKV store; MMKV.initialize in SceneAdCore.init must have run first.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import com.tencent.mmkv.MMKV;

/**
 * 按名称取 MMKV 存储
 */
public final class MmkvUtils {

    private MmkvUtils() {
    }

    public static MMKV getMmkv(String id) {
        return MMKV.mmkvWithID(id);
    }
}
