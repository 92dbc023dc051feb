package com.obraren.sceneadsdk.adcore.ad.data;

/**
 * 高价聚合广告配置
 */
public class HighEcpmPositionConfigBean {
}
