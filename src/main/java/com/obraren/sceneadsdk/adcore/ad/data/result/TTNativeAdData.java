/*
 * Adapts a TT native ad to NativeAd. Text and images map to the TTNativeAd getters, clicks and
 * shows are forwarded from registerViewForInteraction, and unRegisterView releases the SDK
 * binding. The AdLoader supplies the source type and receives download events.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.listener.AdDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.vipgift.StringTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲原生广告适配（原生、信息流、竖版视频）
 */
public class TTNativeAdData extends NativeAd<TTNativeAd> {

    private final AdLoader adLoader;

    public TTNativeAdData(TTNativeAd nativeAd, IAdListener adListener, AdLoader adLoader) {
        super(nativeAd, adListener);
        this.adLoader = adLoader;
        // The download listener is attached at construction, so download events reach the loader
        // even before any view is registered.
        nativeAd.setDownloadListener(new AdDownloadListener(adLoader));
    }

    @Override
    public int getAdTag() {
        return R.drawable.sceneadsdk_csj_ad_tag;
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDescription();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            // Copies the SDK's URLs once and caches the copy, so later changes on the SDK side are
            // not reflected.
            mImageUrlList.addAll(mNativeAdObj.getImageUrls());
        }
        return mImageUrlList;
    }

    @Override
    public String getBtnText() {
        return mNativeAdObj.getButtonText();
    }

    @Override
    public boolean isApp() {
        // Always false, unlike the Kuaishou adapter, which checks the interaction type.
        return false;
    }

    @Override
    public String getSource() {
        // Decoded from StringTable; the source type comes from the loader's source instead.
        return StringTable.decode("");
    }

    @Override
    public String getSourceType() {
        return adLoader.getSource().getSourceType();
    }

    @Override
    public View getAdvancedView() {
        // Returns the SDK's own view, where the other adapters shown here return null.
        return mNativeAdObj.getAdView();
    }

    @Override
    protected void doRegister(ViewGroup container, List<View> clickViews) {
        mNativeAdObj.registerViewForInteraction(container, clickViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                notifyAdClick();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                notifyAdShow();
            }
        });
    }

    @Override
    public void unRegisterView() {
        // Releases the registration made in doRegister; call it when the render stops showing the
        // ad.
        mNativeAdObj.unregisterView();
    }
}
