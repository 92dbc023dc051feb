/*
 * Process-wide loader settings, loaded lazily from the local config cache on first access and
 * built with default values when nothing is cached.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.config;

import unnamed.ConfigCache;

/**
 * 加载器配置：取自本地缓存，未缓存时为默认值
 */
public class AdLoaderConfig {

    private static AdLoaderConfig instance;

    /** 配置状态 */
    private int configState;
    /** 优量汇竞价方式，1 为服务端竞价 */
    private int gdtBiddingMode;

    /**
     * Synchronized so concurrent first calls create only one instance; after that, every caller
     * gets the same object.
     */
    public static synchronized AdLoaderConfig getInstance() {
        if (instance == null) {
            instance = ConfigCache.getLoaderConfig();
            if (instance == null) {
                instance = new AdLoaderConfig();
            }
        }
        return instance;
    }

    public int getConfigState() {
        return configState;
    }

    public void setConfigState(int configState) {
        this.configState = configState;
    }

    public int getGdtBiddingMode() {
        return gdtBiddingMode;
    }

    public void setGdtBiddingMode(int gdtBiddingMode) {
        this.gdtBiddingMode = gdtBiddingMode;
    }
}
