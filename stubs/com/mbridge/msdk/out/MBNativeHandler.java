package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Mintegral SDK's (com.mbridge.msdk) MBNativeHandler: loads a self-rendered native ad (a Campaign)
 * for the unit id in its properties.
 */
public class MBNativeHandler {

    private static final String PLACEMENT_ID = "placementId";
    private static final String UNIT_ID = "unitId";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String unitId;
    private NativeListener.NativeAdListener listener;
    private String requestId;

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        this.unitId = (String) properties.get(UNIT_ID);
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(PLACEMENT_ID, placementId);
        properties.put(UNIT_ID, unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public String getRequestId() {
        return requestId;
    }

    public void load() {
        handler.post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                listener.onAdLoadError("no unit id");
                return;
            }
            requestId = UUID.randomUUID().toString();
            List<Campaign> campaigns = new ArrayList<>();
            campaigns.add(new Campaign(unitId));
            listener.onAdLoaded(campaigns, 0);
        });
    }

    /** The ad is on the screen in view: an impression, and a tap on view is a click. */
    public void registerView(View view, Campaign campaign) {
        view.setOnClickListener(v -> listener.onAdClick(campaign));
        listener.onLoggingImpression(0);
    }

    public void release() {
    }
}
