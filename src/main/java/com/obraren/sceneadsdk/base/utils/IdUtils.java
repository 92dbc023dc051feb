/*
 * Each call returns a new random UUID string of 36 characters.
 */
package com.obraren.sceneadsdk.base.utils;

import java.util.UUID;

/**
 * 生成唯一 id
 */
public final class IdUtils {

    private IdUtils() {
    }

    public static String newId() {
        return UUID.randomUUID().toString();
    }
}
