/*
 * Adapts a Mintegral Campaign to NativeAd. Each constructor stores one handler, either plain or
 * bidding, and doRegister registers the click view with whichever one is set. Text and images come
 * from the campaign, and the ad tag is a Mintegral drawable.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.vipgift.StringTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Mintegral 原生广告：展示与点击经加载它的 handler 回调给加载器
 */
public class MobvistaNativeAdData extends NativeAd<Campaign> {

    /**
     * Each constructor sets only one of these two handlers; the other stays null.
     */
    private MBNativeHandler nativeHandler;
    private MBBidNativeHandler bidNativeHandler;
    private Activity activity;

    public MobvistaNativeAdData(ViewGroup bannerContainer, Campaign campaign, MBNativeHandler nativeHandler, IAdListener listener) {
        super(campaign, listener);
        this.nativeHandler = nativeHandler;
    }

    public MobvistaNativeAdData(ViewGroup bannerContainer, Campaign campaign, MBBidNativeHandler bidNativeHandler, IAdListener listener) {
        super(campaign, listener);
        this.bidNativeHandler = bidNativeHandler;
    }

    /** 展示所在的 activity */
    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void doRegister(ViewGroup container, View clickView) {
        // Picks the handler by which constructor ran: a non-null plain handler is used first,
        // otherwise the bidding handler.
        if (nativeHandler != null) {
            nativeHandler.registerView(clickView, mNativeAdObj);
        } else {
            bidNativeHandler.registerView(clickView, mNativeAdObj);
        }
    }

    @Override
    public int getAdTag() {
        return R.drawable.sceneadsdk_module_mobvista_ad_tag;
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getAppName();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getAppDesc();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            // A single-image list, built once and cached.
            mImageUrlList.add(mNativeAdObj.getImageUrl());
        }
        return mImageUrlList;
    }

    @Override
    public boolean isApp() {
        // Always false, whatever the campaign is.
        return false;
    }

    @Override
    public String getSourceType() {
        return StringTable.resolveOrEmpty("");
    }

    @Override
    public String getSource() {
        // No source text is provided; callers must handle null here, as they must for the button
        // text and the advanced view.
        return null;
    }

    @Override
    public String getBtnText() {
        return null;
    }

    @Override
    public View getAdvancedView() {
        return null;
    }

    @Override
    public void unRegisterView() {
    }
}
