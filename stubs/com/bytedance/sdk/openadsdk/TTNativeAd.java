package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the self-rendered (native) ad of the com.bytedance.sdk.openadsdk ad SDK, made from the request.
 */
public class TTNativeAd {

    protected final Context context;
    protected final AdSlot adSlot;

    TTNativeAd(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    public void destroy() {
    }
}
