/*
 * One plugin list entry holding only a URL, readable but with no setter.
 */
package com.obraren.sceneadsdk.adcore.plugin.data;

/**
 * 插件列表中的一项
 */
public class PluginListBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
