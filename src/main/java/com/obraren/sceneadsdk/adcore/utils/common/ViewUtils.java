/*
 * Null-tolerant helpers that detach a view from its parent and hide it.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.view.View;
import android.view.ViewGroup;

/**
 * View 工具
 */
public class ViewUtils {

    /**
     * 把 view 从父布局中移除
     */
    public static void removeParent(View view) {
        // Does nothing for a null view or one whose parent is not a ViewGroup, such as a detached
        // view.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            // GONE also frees the view's layout space, unlike INVISIBLE.
            view.setVisibility(View.GONE);
        }
    }
}
