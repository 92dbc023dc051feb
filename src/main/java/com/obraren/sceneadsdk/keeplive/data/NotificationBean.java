package com.obraren.sceneadsdk.keeplive.data;

/**
 * 常驻通知配置
 */
public class NotificationBean {
}
