package com.sigmob.windad.natives;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Sigmob's WindNativeAdContainer: the layout a native ad's views are put in.
 */
public class WindNativeAdContainer extends FrameLayout {

    public WindNativeAdContainer(Context context) {
        super(context);
    }
}
