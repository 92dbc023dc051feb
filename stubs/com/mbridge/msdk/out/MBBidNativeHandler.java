package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * Stand-in for the Mintegral SDK's (com.mbridge.msdk) MBBidNativeHandler: loads the native ad of a bid token, as
 * MBNativeHandler does.
 */
public class MBBidNativeHandler {

    private final MBNativeHandler nativeHandler;

    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        nativeHandler = new MBNativeHandler(properties, context);
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        nativeHandler.setAdListener(listener);
    }

    public void bidLoad(String bidToken) {
        nativeHandler.load();
    }

    public void registerView(View view, Campaign campaign) {
        nativeHandler.registerView(view, campaign);
    }

    public void bidRelease() {
    }
}
