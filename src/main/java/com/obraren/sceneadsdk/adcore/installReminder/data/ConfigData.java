package com.obraren.sceneadsdk.adcore.installReminder.data;

/**
 * 安装提醒配置
 */
public class ConfigData {
}
