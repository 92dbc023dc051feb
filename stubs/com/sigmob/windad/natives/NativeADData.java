package com.sigmob.windad.natives;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sigmob.windad.WindAdError;

import java.util.List;

/**
 * Stand-in for Sigmob's NativeADData: one native ad of a load, an image ad (pattern 1) titled with its slot id.
 * Binding tells it exposed on the main Looper; a click on a bound view is the user's. It loads no images or video.
 */
public class NativeADData {

    private final String placementId;

    public NativeADData(String placementId) {
        this.placementId = placementId;
    }

    public void bindViewForInteraction(Context context, ViewGroup container, List<View> clickViews,
                                       List<View> creativeViews, View disLikeView, NativeADEventListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onADClicked());
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onADClicked());
        }
        new Handler(Looper.getMainLooper()).post(listener::onADExposed);
    }

    public void bindImageViews(Context context, List<ImageView> imageViews, int defaultImageRes) {
    }

    public void bindMediaView(Context context, ViewGroup mediaContainer, NativeADMediaListener listener) {
    }

    public void connectAdToView(Context context, WindNativeAdContainer container, WindNativeAdRender render) {
    }

    public int getAdPatternType() {
        return 1;
    }

    public String getTitle() {
        return placementId;
    }

    public String getDesc() {
        return placementId;
    }

    public String getIconUrl() {
        return null;
    }

    public String getCTAText() {
        return null;
    }

    public void resumeVideo() {
    }

    public void pauseVideo() {
    }

    public void destroy() {
    }

    /**
     * Stand-in for Sigmob's NativeADData.NativeADMediaListener.
     */
    public interface NativeADMediaListener {

        void onVideoLoad();

        void onVideoError(WindAdError error);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();
    }
}
