/*
 * Adapts a Kuaishou self-rendered native ad to NativeAd. Fields map to the KsNativeAd getters, and
 * the SDK's click and show callbacks from registerViewForInteraction are forwarded through
 * notifyAdClick and notifyAdShow.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.vipgift.StringTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 快手原生广告（自渲染）
 */
public class KsNativeAdData extends NativeAd<KsNativeAd> {

    public KsNativeAdData(KsNativeAd nativeAd, IAdListener adListener) {
        super(nativeAd, adListener);
    }

    /**
     * Exposes the raw SDK object for callers that need Kuaishou-specific calls.
     */
    public KsNativeAd getKsNativeAd() {
        return mNativeAdObj;
    }

    @Override
    protected void doRegister(ViewGroup container, List<View> clickViews) {
        // Registers the container with its clickable views; the interaction listener turns the
        // SDK's callbacks into the base class's listener notifications.
        mNativeAdObj.registerViewForInteraction(container, clickViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ad) {
                notifyAdClick();
            }

            @Override
            public void onAdShow(KsNativeAd ad) {
                notifyAdShow();
            }
        });
    }

    /** 快手无广告标识图 */
    @Override
    public int getAdTag() {
        return 0;
    }

    @Override
    public String getTitle() {
        // Download ads show their app name and all other ads their product name, so an ad with the
        // download interaction type is titled by its app.
        return isApp() ? mNativeAdObj.getAppName() : mNativeAdObj.getProductName();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getAdDescription();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getAppIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            // A missing image list yields an empty, cached list rather than null.
            if (mNativeAdObj.getImageList() != null) {
                for (KsImage image : mNativeAdObj.getImageList()) {
                    mImageUrlList.add(image.getImageUrl());
                }
            }
        }
        return mImageUrlList;
    }

    @Override
    public boolean isApp() {
        // Only the SDK's download interaction type counts as an app ad.
        return mNativeAdObj.getInteractionType() == KsNativeAd.INTERACTION_TYPE_DOWNLOAD;
    }

    @Override
    public String getSourceType() {
        return StringTable.resolveOrEmpty("");
    }

    @Override
    public String getSource() {
        // The source text comes from the SDK, while the source type comes from StringTable.
        return mNativeAdObj.getAdSource();
    }

    @Override
    public String getBtnText() {
        return mNativeAdObj.getActionDescription();
    }

    @Override
    public View getAdvancedView() {
        return null;
    }

    @Override
    public void unRegisterView() {
    }
}
