/*
 * Singleton that reads the SDK parameters back from SceneAdCore, so getConfig returns null until
 * SceneAdCore.init has run.
 */
package com.obraren.sceneadsdk.adcore.core;

/**
 * SDK 的配置：接入方在 SceneAdParams 中给出
 */
public class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    public SceneAdParams getConfig() {
        return SceneAdCore.getParams();
    }
}
