/*
 * Wraps an existing custom view render by passing it to the parent constructor, so the two share
 * its views.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import com.obraren.sceneadsdk.adcore.ad.view.style.AdViewRender;

/**
 * 包装自定义样式的渲染，共用其视图
 */
public class ViewRenderResult extends AdViewRender {

    public ViewRenderResult(AdViewRender render) {
        super(render);
    }
}
