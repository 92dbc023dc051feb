/*
 * Pairs one interactive ad's data with its callback; both are fixed at construction and never
 * reassigned.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data;

import unnamed.HdAdCallback;

/**
 * 互动广告：数据和它的回调
 */
public class HdAd {

    private final HdAdBean bean;
    private final HdAdCallback callback;

    public HdAd(HdAdBean bean, HdAdCallback callback) {
        this.bean = bean;
        this.callback = callback;
    }
}
