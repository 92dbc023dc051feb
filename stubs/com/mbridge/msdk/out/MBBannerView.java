/*
 * Load succeeds without a network request when a unit id is set, and loadFromBid ignores its
 * token. Refresh time, resume, pause and release do nothing, unlike the SDK.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import java.util.UUID;

/**
 * Stand-in for the Mintegral SDK's (com.mbridge.msdk) MBBannerView: a banner view that loads an ad for its unit id.
 * On the screen it logs an impression; a tap on it is a click.
 */
public class MBBannerView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MBridgeIds ids;
    private String unitId;
    private BannerAdListener listener;
    private String requestId;

    public MBBannerView(Context context) {
        super(context);
        setOnClickListener(v -> listener.onClick(ids));
    }

    public void init(BannerSize bannerSize, String placementId, String unitId) {
        this.ids = new MBridgeIds();
        this.unitId = unitId;
    }

    public void setRefreshTime(int seconds) {
    }

    public void setAllowShowCloseBtn(boolean allow) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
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

    public void loadFromBid(String bidToken) {
        load();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onLogImpression(ids);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void release() {
    }
}
