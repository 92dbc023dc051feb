package com.obraren.sceneadsdk.base.common.account;

/**
 * 金币信息（用户信息读写以此类为锁）
 */
public class CoinBean {
}
