package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Stand-in for the Baidu ad SDK's banner AdView; only its type is used (the banner loader that holds one is
 * disabled).
 */
public class AdView extends RelativeLayout {

    public AdView(Context context) {
        super(context);
    }
}
