/*
 * Holds the options a caller sets before loading one ad position: the container a banner goes
 * into, tip text for video ads, two cache switches, a splash animation switch, colors for the
 * draw-video button and an optional factory that replaces the built-in native ad rendering. It is
 * a plain mutable holder with no checks, so each field keeps its Java default (null, false or 0)
 * until its setter is called.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.content.Context;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;

/**
 * 接入方加载广告位时的参数
 */
public class AdWorkerParams {

    /** 自定义原生广告样式 */
    public interface CusStyleRenderFactory {
        /**
         * Builds the renderer for one native ad; the type, context, container and ad are handed
         * over as the caller gives them, and the meaning of type values is decided by whoever
         * calls create.
         */
        INativeAdRender create(int type, Context context, ViewGroup container, NativeAd<?> nativeAd);
    }

    private ViewGroup bannerContainer;
    private String videoTips;
    private boolean useCache;
    private boolean forceCache;
    private boolean shouldShowTTSplashAnim;
    /**
     * The array is stored and returned as the same reference, so later changes to the caller's
     * array are seen by every reader.
     */
    private int[] drawVideoBtnColors;
    private int drawVideoBtnTextColor;
    private CusStyleRenderFactory cusStyleRenderFactory;

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public void setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
    }

    public String getVideoTips() {
        return videoTips;
    }

    public void setVideoTips(String videoTips) {
        this.videoTips = videoTips;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public boolean isForceCache() {
        return forceCache;
    }

    public void setForceCache(boolean forceCache) {
        this.forceCache = forceCache;
    }

    public boolean isShouldShowTTSplashAnim() {
        return shouldShowTTSplashAnim;
    }

    public void setShouldShowTTSplashAnim(boolean shouldShowTTSplashAnim) {
        this.shouldShowTTSplashAnim = shouldShowTTSplashAnim;
    }

    public int[] getDrawVideoBtnColors() {
        return drawVideoBtnColors;
    }

    public void setDrawVideoBtnColors(int[] drawVideoBtnColors) {
        this.drawVideoBtnColors = drawVideoBtnColors;
    }

    public int getDrawVideoBtnTextColor() {
        return drawVideoBtnTextColor;
    }

    public void setDrawVideoBtnTextColor(int drawVideoBtnTextColor) {
        this.drawVideoBtnTextColor = drawVideoBtnTextColor;
    }

    public CusStyleRenderFactory getCusStyleRenderFactory() {
        return cusStyleRenderFactory;
    }

    public void setCusStyleRenderFactory(CusStyleRenderFactory cusStyleRenderFactory) {
        this.cusStyleRenderFactory = cusStyleRenderFactory;
    }
}
