package com.obraren.sceneadsdk.adcore.ad.loader.config;

/**
 * 一个广告源的id配置
 */
public class AdSourceIDConfig {

    /** 广告源类型 */
    public String platform;
}
