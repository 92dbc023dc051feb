/*
 * The six ad formats the SDK tells apart, from feed and banner to splash and video ads.
 */
package com.obraren.sceneadsdk.adcore.global;

/**
 * 广告形式
 */
public enum AdSourceType {
    FEED, INTERACTION, REWARD_VIDEO, FULL_VIDEO, BANNER, SPLASH
}
