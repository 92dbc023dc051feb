/*
 * Plain data holder for a failed local config read: the raw config text and the exception message.
 */
package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

/**
 * 本地配置读取出错的统计数据
 */
public class ConfigErrorStatisticsBean extends AdPosStatisticsBean {

    /** 读出的配置原文 */
    public String config;
    public String exceptionMsg;
}
