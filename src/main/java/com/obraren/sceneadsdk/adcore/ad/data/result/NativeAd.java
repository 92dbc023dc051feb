/*
 * Base class for adapting each ad network's native ad to one interface. Subclasses supply the
 * title, images and other fields through the abstract getters and hook SDK callbacks in
 * doRegister. A render calls registerView with its click view, and subclasses then report events
 * through notifyAdShow, notifyAdClick and notifyAdShowFailed, which reach the current IAdListener.
 * The listener can be replaced with setAdListener at any time, and each notify method does nothing
 * while it is null.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

import java.util.Collections;
import java.util.List;

/**
 * 原生广告数据：各广告源的原生广告适配成统一的数据
 *
 * @param <T> 广告源的原生广告对象
 */
public abstract class NativeAd<T> {

    protected T mNativeAdObj;
    protected IAdListener mAdListener;
    /**
     * Filled by subclasses on the first getImageUrlList call and reused afterwards.
     */
    protected List<String> mImageUrlList;
    /** 当前渲染该广告的样式 */
    protected INativeAdRender render;

    public NativeAd(T adObject, IAdListener listener) {
        this.mNativeAdObj = adObject;
        this.mAdListener = listener;
    }

    public void setAdListener(IAdListener listener) {
        this.mAdListener = listener;
    }

    /** 渲染样式绑定广告：登记可点击的视图 */
    public void registerView(INativeAdRender render, View clickView) {
        // The render is stored first, so subclass code run by doRegister can already read it.
        this.render = render;
        // Calls both overloads, but the base versions are empty, so only the one a subclass
        // overrides does anything. MobvistaNativeAdData overrides the single-view form, while the
        // GDT, Kuaishou and TT adapters override the list form.
        doRegister(render.getAdContainer(), clickView);
        // Wraps the view in an immutable one-element list for the list-based SDKs.
        doRegister(render.getAdContainer(), Collections.singletonList(clickView));
    }

    protected void doRegister(ViewGroup container, View clickView) {
    }

    protected void doRegister(ViewGroup container, List<View> clickViews) {
    }

    protected void notifyAdShow() {
        if (mAdListener != null) {
            mAdListener.onAdShowed();
        }
    }

    protected void notifyAdClick() {
        if (mAdListener != null) {
            mAdListener.onAdClicked();
        }
    }

    protected void notifyAdShowFailed(ErrorInfo errorInfo) {
        // Listeners that implement IAdListener2 get the error details, plain listeners get the
        // no-argument call, and a null listener gets nothing.
        if (mAdListener instanceof IAdListener2) {
            ((IAdListener2) mAdListener).onAdShowFailed(errorInfo);
        } else if (mAdListener != null) {
            mAdListener.onAdShowFailed();
        }
    }

    public String getAdTagUrl() {
        // Null by default; subclasses that offer a tag image URL override this.
        return null;
    }

    public abstract int getAdTag();

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getIconUrl();

    public abstract List<String> getImageUrlList();

    public abstract boolean isApp();

    public abstract String getSourceType();

    public abstract String getSource();

    public abstract String getBtnText();

    public abstract View getAdvancedView();

    public abstract void unRegisterView();
}
