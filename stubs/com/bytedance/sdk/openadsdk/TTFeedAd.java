package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the feed ad of the com.bytedance.sdk.openadsdk ad SDK: a native ad.
 */
public class TTFeedAd extends TTNativeAd {

    TTFeedAd(Context context, AdSlot adSlot) {
        super(context, adSlot);
    }
}
