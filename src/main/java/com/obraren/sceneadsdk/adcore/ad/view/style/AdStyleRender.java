/*
 * Subclass of NativeAdRender with no behaviour of its own; its protected copy constructor wraps
 * another AdStyleRender and shares that render's context and views.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 按配置样式id渲染的原生样式
 */
public class AdStyleRender extends NativeAdRender {

    public AdStyleRender(Context context, ViewGroup container) {
        super(context, container);
    }

    protected AdStyleRender(AdStyleRender render) {
        super(render);
    }
}
