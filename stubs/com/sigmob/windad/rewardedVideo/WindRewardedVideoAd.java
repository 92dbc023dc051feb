package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;

import java.util.HashMap;

/**
 * Stand-in for Sigmob's WindRewardedVideoAd: a load answers on the main Looper (an error when the request has no
 * slot id); a show plays start, end, then closed with the reward.
 */
public class WindRewardedVideoAd {

    protected final WindRewardAdRequest request;
    private WindRewardedVideoAdListener listener;
    private boolean ready;

    public WindRewardedVideoAd(Activity activity, WindRewardAdRequest request) {
        this.request = request;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final String placementId = request.getPlacementId();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onVideoAdLoadError(new WindAdError(1, "placement id is empty"), placementId);
                return;
            }
            ready = true;
            listener.onVideoAdLoadSuccess(placementId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Unlike Sigmob's SDK, which plays the video in the given Activity, this stub ignores the
     * activity and options, plays nothing and always reports the reward as complete.
     */
    public void show(Activity activity, HashMap<String, String> options) {
        ready = false;
        final String placementId = request.getPlacementId();
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onVideoAdPlayStart(placementId);
            listener.onVideoAdPlayEnd(placementId);
            listener.onVideoAdClosed(new WindRewardInfo(true), placementId);
        });
    }
}
