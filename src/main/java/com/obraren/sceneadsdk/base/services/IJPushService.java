/*
 * Host-supplied lookup of the Activity class that a push opens.
 */
package com.obraren.sceneadsdk.base.services;

/**
 * 由接入方实现：推送详情页
 */
public interface IJPushService {

    Class<?> getDetailActivity();
}
