package com.obraren.sceneadsdk.adcore.ad.loader.bqgame.data;

/**
 * 豹趣游戏接口的返回
 */
public class BaoQuGameResponse {
}
