/*
 * Holds global configuration as a string-to-string map in one public field.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.config;

import java.util.Map;

/**
 * 全局配置
 */
public class GlobalConfigBean {

    public Map<String, String> configs;
}
