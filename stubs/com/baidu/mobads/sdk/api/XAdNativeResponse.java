package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the Baidu ad SDK's XAdNativeResponse: a native ad for a request with a slot id. No server, so it
 * carries no title, pictures, video or price. Registered views report the exposure once, when the
 * container is attached to a window, and the user's clicks; a new registration replaces the listener.
 */
public class XAdNativeResponse implements NativeResponse {

    private AdInteractionListener listener;
    private boolean exposed;

    public void preloadVideoMaterial() {
    }

    @Override
    public String getECPMLevel() {
        return "";
    }

    @Override
    public void biddingFail(String reason) {
    }

    @Override
    public void biddingSuccess(String ecpmLevel) {
    }

    @Override
    public int getStyleType() {
        return 0;
    }

    @Override
    public void registerViewForInteraction(View container, List<View> imageViews, List<View> clickViews, AdInteractionListener listener) {
        this.listener = listener;
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> this.listener.onAdClick());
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
            listener.onADExposed();
        }
    }

    @Override
    public void recordImpression(View view) {
    }

    @Override
    public String getBaiduLogoUrl() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public List<String> getMultiPicUrls() {
        return null;
    }

    @Override
    public int getAdActionType() {
        return 0;
    }

    @Override
    public String getBrandName() {
        return null;
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public int getDuration() {
        return 0;
    }
}
