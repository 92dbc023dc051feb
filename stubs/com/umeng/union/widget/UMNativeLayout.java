package com.umeng.union.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Umeng's UMNativeLayout: the layout a union native ad is bound into.
 */
public class UMNativeLayout extends FrameLayout {

    public UMNativeLayout(Context context) {
        super(context);
    }
}
