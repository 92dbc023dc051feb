/*
 * Adapts a GDT unified native ad to NativeAd. Text and images come straight from the SDK object.
 * When a render registers its click views, the SDK's exposure and click events are forwarded to
 * the listener through notifyAdShow and notifyAdClick. The source type and source come from
 * constructor arguments rather than from the SDK.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.List;

/**
 * 优量汇原生广告
 */
public class GdtNativeAdData extends NativeAd<NativeUnifiedADData> {

    private final String sceneAdId;
    private final String sourceType;
    private final String positionId;

    public GdtNativeAdData(NativeUnifiedADData adData, String sceneAdId, String sourceType, String positionId, IAdListener listener) {
        super(adData, listener);
        this.sceneAdId = sceneAdId;
        this.sourceType = sourceType;
        this.positionId = positionId;
    }

    @Override
    protected void doRegister(ViewGroup container, List<View> clickViews) {
        // Set before binding, so the listener is already in place when the SDK starts reporting
        // events for the bound views.
        mNativeAdObj.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                notifyAdShow();
            }

            @Override
            public void onADClicked() {
                notifyAdClick();
            }
        });
        // Uses the container's own context, so the adapter keeps no context of its own.
        mNativeAdObj.bindAdToView(container.getContext(), container, clickViews);
    }

    @Override
    public int getAdTag() {
        return R.drawable.sceneadsdk_module_gdt_ad_tag;
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDesc();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        // Built once from the single image URL and cached in mImageUrlList; later calls return the
        // same list instance.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            mImageUrlList.add(mNativeAdObj.getImgUrl());
        }
        return mImageUrlList;
    }

    @Override
    public boolean isApp() {
        return mNativeAdObj.isAppAd();
    }

    @Override
    public String getSourceType() {
        return sourceType;
    }

    @Override
    public String getSource() {
        // Reports the position id passed at construction, not a value read from the SDK.
        return positionId;
    }

    @Override
    public String getBtnText() {
        // No button text or advanced view is offered here, so callers must handle null for both.
        return null;
    }

    @Override
    public View getAdvancedView() {
        return null;
    }

    /**
     * Empty, so nothing is undone when the render unbinds.
     */
    @Override
    public void unRegisterView() {
    }
}
