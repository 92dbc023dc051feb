/*
 * The listener is read once when the ad is shown, so it must be set first. Dismissing the dialog
 * early cancels the pending completion, which gives onAdClose without onVideoComplete.
 * onSkippedVideo is never called, unlike with the real SDK's skip.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the full-screen video ad of the com.bytedance.sdk.openadsdk ad SDK: a show opens a dialog
 * (onAdShow), plays VIDEO_MILLIS (onVideoComplete) and closes (onAdClose); a click on its view is onAdVideoBarClick.
 */
public class TTFullScreenVideoAd {

    /** how long the video plays */
    public static final long VIDEO_MILLIS = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FullScreenVideoAdInteractionListener interactionListener;

    TTFullScreenVideoAd() {
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes ritScenes, String scenes) {
        showFullScreenVideoAd(activity);
    }

    public void showFullScreenVideoAd(Activity activity) {
        FullScreenVideoAdInteractionListener listener = interactionListener;
        Dialog dialog = new Dialog(activity);
        View videoView = new View(activity);
        videoView.setOnClickListener(v -> listener.onAdVideoBarClick());
        dialog.setContentView(videoView);
        Runnable complete = () -> {
            listener.onVideoComplete();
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

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
