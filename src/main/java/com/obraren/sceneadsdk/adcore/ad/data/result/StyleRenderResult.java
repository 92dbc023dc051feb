/*
 * Wraps an existing style render by passing it to the parent constructor, so the two share its
 * views.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import com.obraren.sceneadsdk.adcore.ad.view.style.AdStyleRender;

/**
 * 包装配置样式的渲染，共用其视图
 */
public class StyleRenderResult extends AdStyleRender {

    public StyleRenderResult(AdStyleRender render) {
        super(render);
    }
}
