/*
 * Default native render whose content container is switched to a horizontal row in place of the
 * vertical column.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 横幅样式：内容横排
 */
public class BannerAdRender extends NativeAdRender {

    public BannerAdRender(Context context, ViewGroup container) {
        super(context, container);
        // Overrides the vertical orientation set by the parent constructor, so it must run after
        // super.
        adContainer.setOrientation(LinearLayout.HORIZONTAL);
    }
}
