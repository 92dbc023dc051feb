/*
 * PrefStore bound to the SDK's Application context under a given name; getInstance builds a new
 * wrapper on each call rather than caching one.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import com.obraren.sceneadsdk.adcore.core.SceneAdCore;

import unnamed.PrefStore;

/**
 * 按名称取 SDK 上下文下的 PrefStore
 */
public class SharedPrefsUtils extends PrefStore {

    private SharedPrefsUtils(String name) {
        super(SceneAdCore.getContext(), name);
    }

    public static SharedPrefsUtils getInstance(String name) {
        return new SharedPrefsUtils(name);
    }

    /**
     * Returns defValue only when getString(key) yields null; any other stored value is returned as
     * it is.
     */
    public String getString(String key, String defValue) {
        String value = getString(key);
        return value == null ? defValue : value;
    }
}
