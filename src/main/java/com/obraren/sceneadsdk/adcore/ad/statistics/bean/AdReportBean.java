package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

/**
 * 广告给点数据，按属性整体上报
 */
public class AdReportBean {
}
