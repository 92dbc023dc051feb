/*
 * Adapts a self-rendered Baidu NativeResponse to the NativeAd base type, so that callers can read
 * its title, description, icon, images, button text and brand, and can register views for clicks
 * and exposure. Registration hands the click views to registerViewForInteraction. Its listener
 * turns clicks into notifyAdClick, and turns exposure into recordImpression on the resolved
 * container followed by notifyAdShow. getAdvancedView and getImageUrlList each build their result
 * on the first call and return the cached result afterwards.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.baiducore.R;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度自渲染信息流广告
 */
public class BaiduNativeAd extends NativeAd<NativeResponse> {

    /**
     * Kept only to construct the XNativeView in getAdvancedView.
     */
    private Context context;

    public BaiduNativeAd(Context context, NativeResponse nativeAdObj, IAdListener adListener) {
        super(nativeAdObj, adListener);
        this.context = context;
    }

    /**
     * Null until the first getAdvancedView call, so each instance binds and renders the response
     * into at most one XNativeView.
     */
    private XNativeView nativeView;

    @Override
    protected void doRegister(ViewGroup clickContainer, View clickView) {
        // hasMethod becomes true only when NativeAd declares a method with the looked-up name
        // taking (ViewGroup, List).
        boolean hasMethod = false;
        try {
            NativeAd.class.getDeclaredMethod(StringTable.resolveOrEmpty(""), ViewGroup.class, List.class);
            hasMethod = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // The list overload is reached from here only when that reflective lookup threw
        // NoSuchMethodException; the single click view is wrapped in a one-element list.
        if (!hasMethod) {
            LogUtils.logw(null, StringTable.resolveOrEmpty(""));
            List<View> clickList = new ArrayList<>();
            clickList.add(clickView);
            doRegister(clickContainer, clickList);
        }
    }

    @Override
    protected void doRegister(ViewGroup clickContainer, List<View> clickViews) {
        // With no response there is nothing to register with.
        if (mNativeAdObj == null) {
            return;
        }

        // A null or empty list returns early, which also keeps the container fallback below from
        // reading element 0 of an empty list.
        if (clickViews == null || clickViews.size() <= 0) {
            return;
        }

        View container = clickContainer;

        // Container fallback: a first click view that is a ViewGroup becomes the container itself,
        // otherwise its parent is used; with no parent the container stays null and is passed on
        // as null.
        if (container == null) {
            View clickView = clickViews.get(0);
            if (clickView instanceof ViewGroup) {
                //  点击区域容器为ViewGroup且少传容器时，则取第一个控件为容器
                container = (ViewGroup) clickView;
            } else if (clickView.getParent() != null) {
                container = (ViewGroup) clickView.getParent();
            }
        }

        // The listener can capture only an effectively final local, and container may have been
        // reassigned above.
        final View finalContainer = container;
        // The same list is passed for both view arguments, so every click view also takes the
        // second role.
        mNativeAdObj.registerViewForInteraction(container, clickViews, clickViews, new NativeResponse.AdInteractionListener() {  // 注册点击接口

            @Override
            public void onAdClick() {
                LogUtils.logw(null, StringTable.resolveOrEmpty(""));
                notifyAdClick();
            }

            @Override
            public void onAdUnionClick() {

            }

            @Override
            public void onADExposed() {
                LogUtils.logw(null, StringTable.resolveOrEmpty(""));
                // The impression is recorded on the same container that was registered, before the
                // show is reported upward.
                mNativeAdObj.recordImpression(finalContainer);
                notifyAdShow();
            }

            @Override
            public void onADStatusChanged() {

            }

            @Override
            public void onADExposureFailed(int reason) {

            }
        });
    }

    @Override
    public void unRegisterView() {
        //百度不处理
    }

    @Override
    public int getAdTag() {
        return R.mipmap.sceneadsdk_module_baidu_ad_logo;
    }

    @Override
    public String getAdTagUrl() {
        return mNativeAdObj.getBaiduLogoUrl();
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
        // Built once and cached. A non-empty single image URL wins and the multi-picture list is
        // used only otherwise. For example, an empty single URL with three multi-picture URLs
        // gives a list of three. With neither, an empty list is cached.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            if (!TextUtils.isEmpty(mNativeAdObj.getImageUrl())) {
                mImageUrlList.add(mNativeAdObj.getImageUrl());
            } else if (mNativeAdObj.getMultiPicUrls() != null && mNativeAdObj.getMultiPicUrls().size() > 0){
                mImageUrlList.addAll(mNativeAdObj.getMultiPicUrls());
            }
        }

        return mImageUrlList;
    }

    @Override
    public String getBtnText() {
        // The button label depends only on isApp: the download string for app ads and the detail
        // string for the rest.
        int resId = isApp() ? R.string.baidu_ad_btn_ad_download : R.string.baidu_ad_btn_ad_detail;
        return SceneAdCore.getApplication().getResources().getString(resId);
    }

    @Override
    public boolean isApp() {
        // Only action type 2 counts as an app, and getBtnText relies on that result.
        return mNativeAdObj.getAdActionType() == 2;
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getBrandName();
    }

    @Override
    public String getSourceType() {
        return StringTable.resolveOrEmpty("");
    }

    /**
     * 获取由XNativeView渲染的广告视图
     */
    @Override
    public View getAdvancedView() {
        if (nativeView == null) {
            nativeView = new XNativeView(context);
            nativeView.setShowProgress(true);
            nativeView.setProgressBarColor(Color.GRAY);
            nativeView.setProgressBackgroundColor(Color.BLACK);
            nativeView.setProgressHeightInDp(1);
            //绑定NativeResponse
            nativeView.setNativeItem(mNativeAdObj);
            // render is called after setNativeItem so the view draws the bound response.
            nativeView.render();
        }
        return nativeView;
    }
}
