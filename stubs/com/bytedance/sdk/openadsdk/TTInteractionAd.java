package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the interstitial ad of the com.bytedance.sdk.openadsdk ad SDK: showInteractionAd shows a dialog
 * (onAdShow); a click on its view is onAdClicked; its dismissal is onAdDismiss.
 */
public class TTInteractionAd {

    private AdInteractionListener interactionListener;

    TTInteractionAd() {
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
    }

    public void showInteractionAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        View adView = new View(activity);
        adView.setOnClickListener(v -> {
            if (interactionListener != null) {
                interactionListener.onAdClicked();
            }
        });
        dialog.setContentView(adView);
        dialog.setOnShowListener(d -> {
            if (interactionListener != null) {
                interactionListener.onAdShow();
            }
        });
        dialog.setOnDismissListener(d -> {
            if (interactionListener != null) {
                interactionListener.onAdDismiss();
            }
        });
        dialog.show();
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }
}
