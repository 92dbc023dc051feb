package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the ad manager of the com.bytedance.sdk.openadsdk ad SDK: makes the loader of a context and the
 * bidding token of a slot (made from its code id and slot type; none without a code id).
 */
public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public String getBiddingToken(AdSlot adSlot, boolean express, int slotType) {
        if (TextUtils.isEmpty(adSlot.getCodeId())) {
            return null;
        }
        return adSlot.getCodeId() + "_" + slotType + (express ? "_express" : "");
    }
}
