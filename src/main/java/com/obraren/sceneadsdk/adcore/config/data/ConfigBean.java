/*
 * Global SDK config as parsed from the server's JSON.
 */
package com.obraren.sceneadsdk.adcore.config.data;

import java.util.List;

/**
 * SDK 的全局配置
 */
public class ConfigBean {

    /** 需预加载缓存的广告位 */
    private List<String> cachePositionList;

    /**
     * Null when the reply has no such field, since fastjson leaves missing fields unset.
     */
    public List<String> getCachePositionList() {
        return cachePositionList;
    }

    public void setCachePositionList(List<String> cachePositionList) {
        this.cachePositionList = cachePositionList;
    }
}
