/*
 * Contract for turning a native ad's data into views inside an ad slot.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * 原生广告的渲染样式
 */
public interface INativeAdRender {

    /**
     * Context used to create the render's views.
     */
    Context getContext();

    /** 广告视图的根布局 */
    ViewGroup getAdContainer();

    /** 把广告数据渲染进广告位的容器 */
    void render(NativeAd<?> nativeAd);
}
