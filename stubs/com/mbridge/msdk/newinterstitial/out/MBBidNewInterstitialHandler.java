/*
 * Loads without any network request and ignores the bid token, unlike the SDK, which fetches the
 * bid's ad. Show reports show, video complete and close together, with nothing on screen.
 */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import java.util.UUID;

/**
 * Stand-in for the Mintegral SDK's (com.mbridge.msdk) MBBidNewInterstitialHandler: loads the interstitial of a bid
 * token for its unit id, shows it (its video played to the end) and tells the listener.
 */
public class MBBidNewInterstitialHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MBridgeIds ids;
    private final String unitId;
    private NewInterstitialListener listener;
    private String requestId;

    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        this.ids = new MBridgeIds();
        this.unitId = unitId;
    }

    public void playVideoMute(int muteState) {
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public String getRequestId() {
        return requestId;
    }

    public void loadFromBid(String bidToken) {
        handler.post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                listener.onResourceLoadFail(ids, "no unit id");
                return;
            }
            requestId = UUID.randomUUID().toString();
            listener.onLoadCampaignSuccess(ids);
            listener.onResourceLoadSuccess(ids);
        });
    }

    public void showFromBid() {
        handler.post(() -> {
            listener.onAdShow(ids);
            listener.onVideoComplete(ids);
            listener.onAdClose(ids, new RewardInfo(true));
        });
    }
}
