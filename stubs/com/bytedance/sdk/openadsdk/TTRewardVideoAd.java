package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the reward video ad of the com.bytedance.sdk.openadsdk ad SDK: a show opens a dialog (onAdShow),
 * plays VIDEO_MILLIS (onVideoComplete), verifies the reward (onRewardVerify) and closes (onAdClose); a click on its
 * view is onAdVideoBarClick.
 */
public class TTRewardVideoAd {

    /** how long the video plays */
    public static final long VIDEO_MILLIS = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener interactionListener;

    TTRewardVideoAd() {
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener listener = interactionListener;
        Dialog dialog = new Dialog(activity);
        View videoView = new View(activity);
        videoView.setOnClickListener(v -> listener.onAdVideoBarClick());
        dialog.setContentView(videoView);
        Runnable complete = () -> {
            listener.onVideoComplete();
            listener.onRewardVerify(true, 0, null, 0, null);
            dialog.dismiss();
        };
        dialog.setOnShowListener(d -> {
            listener.onAdShow();
            handler.postDelayed(complete, VIDEO_MILLIS);
        });
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacks(complete);
            listener.onAdClose();
        });
        dialog.show();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
    }
}
