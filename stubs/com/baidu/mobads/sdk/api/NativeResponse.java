/*
 * Declares only part of the real interface's methods, so code built against this sees no others.
 */
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the Baidu ad SDK's NativeResponse: one self-rendered ad.
 */
public interface NativeResponse {

    String getECPMLevel();

    void biddingFail(String reason);

    void biddingSuccess(String ecpmLevel);

    int getStyleType();

    void registerViewForInteraction(View container, List<View> imageViews, List<View> clickViews, AdInteractionListener listener);

    void recordImpression(View view);

    String getBaiduLogoUrl();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    int getAdActionType();

    String getBrandName();

    String getVideoUrl();

    int getDuration();

    interface AdInteractionListener {
        void onAdClick();

        void onAdUnionClick();

        void onADExposed();

        void onADStatusChanged();

        void onADExposureFailed(int reason);
    }
}
