package com.obraren.sceneadsdk.adcore.ad.loader.bqgame;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;

/**
 * 引导浮层：盖在页面上，点一下消失
 */
public class GameGuideLayout extends FrameLayout {

    /**
     * A translucent black overlay (alpha 0x99, about 60% opacity) that removes itself from its
     * parent ViewGroup when tapped, so it must be attached to a ViewGroup before it is tapped.
     */
    public GameGuideLayout(Activity activity, SceneAdPath sceneAdPath) {
        super(activity);
        setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        setOnClickListener(v -> ((ViewGroup) getParent()).removeView(this));
    }
}
