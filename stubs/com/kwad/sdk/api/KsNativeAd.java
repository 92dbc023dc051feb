package com.kwad.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for the Kuaishou ad SDK's KsNativeAd: an ad the host renders itself. No server, so it carries no
 * texts, pictures or price. Registered views report the exposure once, when the container is attached to a
 * window, and the user's clicks; a new registration replaces the listener.
 */
public class KsNativeAd {

    /** interaction type of an app-download ad */
    public static final int INTERACTION_TYPE_DOWNLOAD = 1;

    private AdInteractionListener listener;
    private boolean exposed;

    public int getECPM() {
        return 0;
    }

    public void setBidEcpm(int ecpm) {
    }

    public String getAppName() {
        return null;
    }

    public String getProductName() {
        return null;
    }

    public String getAdDescription() {
        return null;
    }

    public String getAppIconUrl() {
        return null;
    }

    public List<KsImage> getImageList() {
        return null;
    }

    public int getInteractionType() {
        return 0;
    }

    public String getAdSource() {
        return null;
    }

    public String getActionDescription() {
        return null;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        this.listener = listener;
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> this.listener.onAdClicked(v, this));
        }
        if (container.isAttachedToWindow()) {
            expose();
            return;
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                expose();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void expose() {
        if (!exposed) {
            exposed = true;
            listener.onAdShow(this);
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }
}
