/*
 * Default native render that recolours the action button after rendering, using optional colours
 * stored by its setters.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * 竖版视频信息流样式：按钮颜色可设
 */
public class DrawVideoAdRender extends NativeAdRender {

    private int[] btnColors;
    private int btnTextColor;

    public DrawVideoAdRender(Context context, ViewGroup container) {
        super(context, container);
    }

    public void setBtnColors(int[] btnColors) {
        this.btnColors = btnColors;
    }

    public void setBtnTextColor(int btnTextColor) {
        this.btnTextColor = btnTextColor;
    }

    @Override
    public void render(NativeAd<?> nativeAd) {
        super.render(nativeAd);
        // Only the first array entry is used; a null or empty array keeps the button's default
        // background.
        if (btnColors != null && btnColors.length > 0) {
            button.setBackgroundColor(btnColors[0]);
        }
        // 0 acts as "not set", so a fully transparent colour value of 0 can never be applied.
        if (btnTextColor != 0) {
            button.setTextColor(btnTextColor);
        }
    }
}
