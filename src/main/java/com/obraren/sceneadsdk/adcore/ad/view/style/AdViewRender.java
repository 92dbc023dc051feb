/*
 * Subclass of NativeAdRender with no behaviour of its own; its protected copy constructor wraps
 * another AdViewRender and shares that render's context and views.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 由使用方自定义工厂创建的原生样式
 */
public class AdViewRender extends NativeAdRender {

    public AdViewRender(Context context, ViewGroup container) {
        super(context, container);
    }

    protected AdViewRender(AdViewRender render) {
        super(render);
    }
}
