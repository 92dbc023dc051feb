/*
 * Loads without a network request and renders nothing, unlike the SDK: the ad view is an empty
 * frame that logs an impression on attach and a click on tap. Mute, loop and close-button settings
 * are ignored.
 */
package com.mbridge.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.UUID;

/**
 * Stand-in for the Mintegral SDK's (com.mbridge.msdk) MBNativeAdvancedHandler: loads an SDK-rendered native ad for
 * its unit id into a view of the set size. On the screen it logs an impression; a tap on it is a click.
 */
public class MBNativeAdvancedHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MBridgeIds ids;
    private final String unitId;
    private final FrameLayout adView;
    private NativeAdvancedAdListener listener;
    private String requestId;

    public MBNativeAdvancedHandler(Activity activity, String placementId, String unitId) {
        this.ids = new MBridgeIds();
        this.unitId = unitId;
        adView = new FrameLayout(activity) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                listener.onLogImpression(ids);
            }
        };
        adView.setOnClickListener(v -> listener.onClick(ids));
    }

    public void setNativeViewSize(int width, int height) {
        adView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    public void setCloseButtonState(MBMultiStateEnum state) {
    }

    public void setPlayMuteState(int muteState) {
    }

    public void autoLoopPlay(int loopType) {
    }

    public void setAdListener(NativeAdvancedAdListener listener) {
        this.listener = listener;
    }

    public String getRequestId() {
        return requestId;
    }

    public void load() {
        handler.post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                listener.onLoadFailed(ids, "no unit id");
                return;
            }
            requestId = UUID.randomUUID().toString();
            listener.onLoadSuccessed(ids);
        });
    }

    public boolean isReady() {
        return requestId != null;
    }

    public ViewGroup getAdViewGroup() {
        return adView;
    }

    public void onResume() {
    }

    public void release() {
    }
}
