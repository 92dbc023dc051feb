/*
 * Wraps an ad SDK NativeResponse as a video NativeAd; it exposes the same text, image, logo and
 * button data as the image-and-text variant and also supplies a player view. The doRegister
 * overloads behave as in the image variant. The single-view overload falls back to the list
 * overload only when NativeAd lacks the reflected method. The list overload registers views with
 * the SDK and turns exposure and click callbacks into notifyAdShow and notifyAdClick.
 * getAdvancedView builds an XNativeView from the response on first use and caches it in videoView.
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
 * @Description 百度原生广告（视频）
 *
 */

public class BaiduVideoNativeAdData extends NativeAd<NativeResponse> {

    /**
     * Player view cached across getAdvancedView calls; null until a video ad is first asked for
     * its view.
     */
    protected XNativeView videoView;

    /**
     * Context kept from construction because the player view is created later, inside
     * getAdvancedView.
     */
    private final Context context;

    public BaiduVideoNativeAdData(Context context, NativeResponse response, IAdListener adListener) {
        super(response, adListener);
        this.context = context;
    }

    @Override
    protected void doRegister(ViewGroup container, View customRender) {
        // Becomes true only when NativeAd itself declares the looked-up (ViewGroup, List) method;
        // otherwise the catch leaves it false.
        boolean hasRegisterWithAdContainer = false;
        try {
            NativeAd.class.getDeclaredMethod(StringTable.resolveOrEmpty(""), ViewGroup.class, List.class);
            hasRegisterWithAdContainer = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Fallback path: customRender becomes the single click view and registration goes through
        // the list overload.
        if (!hasRegisterWithAdContainer) {
            LogUtils.logw(null, StringTable.resolveOrEmpty(""));
            List<View> clickViews = new ArrayList<>();
            clickViews.add(customRender);
            doRegister(container, clickViews);
        }
    }

    @Override
    protected void doRegister(ViewGroup container, List<View> clickViews) {
        // Without an SDK object or at least one click view there is nothing to register, so the
        // method returns and no events will be forwarded.
        if (mNativeAdObj == null || clickViews == null || clickViews.size() <= 0) {
            return;
        }
        ViewGroup adContainer = container;
        View recordImpressionView = container;
        // No container supplied: a ViewGroup click view is used directly, a plain view lends its
        // parent, and a detached plain view leaves both container and impression view null.
        if (adContainer == null) {
            View clickView = clickViews.get(0);
            if (clickView instanceof ViewGroup) {
                adContainer = (ViewGroup) clickView;
                recordImpressionView = adContainer;
            } else if (clickView.getParent() != null) {
                adContainer = (ViewGroup) clickView.getParent();
                recordImpressionView = adContainer;
            } else {
                adContainer = null;
                recordImpressionView = adContainer;
            }
        }

        final View finalRecordImpressionView = recordImpressionView;
        // clickViews is passed for both list parameters; only onAdClick and onADExposed reach the
        // base class, the other callbacks just log or do nothing.
        mNativeAdObj.registerViewForInteraction(adContainer, clickViews, clickViews, new NativeResponse.AdInteractionListener() {

            @Override
            public void onAdUnionClick() {
                LogUtils.logw(null, StringTable.resolveOrEmpty(""));
            }

            @Override
            public void onAdClick() {
                LogUtils.logw(null, StringTable.resolveOrEmpty(""));
                notifyAdClick();
            }

            @Override
            public void onADExposed() {
                LogUtils.logw(null, StringTable.resolveOrEmpty(""));
                // Impression is recorded on the view chosen above before the show notification
                // goes out.
                mNativeAdObj.recordImpression(finalRecordImpressionView);
                notifyAdShow();
            }

            @Override
            public void onADExposureFailed(int reason) {

            }

            @Override
            public void onADStatusChanged() {
                LogUtils.logw(null, StringTable.resolveOrEmpty(""));
            }
        });
    }

    @Override
    public String getAdTagUrl() {
        // Logs the logo URL together with a resolved prefix, then returns the same URL.
        LogUtils.logi(null, StringTable.resolveOrEmpty("") + mNativeAdObj.getBaiduLogoUrl());
        return mNativeAdObj.getBaiduLogoUrl();
    }

    @Override
    public int getAdTag() {
        return R.mipmap.sceneadsdk_module_baidu_ad_logo;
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
        // Lazily filled once: the single image URL if non-empty, else the multi-picture URLs, else
        // left empty for good because the list is no longer null.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            if (!TextUtils.isEmpty(mNativeAdObj.getImageUrl())) {
                mImageUrlList.add(mNativeAdObj.getImageUrl());
            } else if (mNativeAdObj.getMultiPicUrls() != null && mNativeAdObj.getMultiPicUrls().size() > 0) {
                mImageUrlList.addAll(mNativeAdObj.getMultiPicUrls());
            }
        }
        return mImageUrlList;
    }

    @Override
    public boolean isApp() {
        // Only action type 2 counts as an app, which switches the button label to download.
        return mNativeAdObj.getAdActionType() == 2;
    }

    @Override
    public String getSourceType() {
        return StringTable.resolveOrEmpty("");
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getBrandName();
    }

    @Override
    public String getBtnText() {
        // Detail label by default; download label when isApp returns true.
        int resId = R.string.baidu_ad_btn_ad_detail;
        if (isApp()) {
            resId = R.string.baidu_ad_btn_ad_download;
        }

        return SceneAdCore.getApplication().getResources().getString(resId);
    }

    @Override
    public void unRegisterView() {
    }

    @Override
    public View getAdvancedView() {
        // A response with no video URL or a duration of zero or less is not treated as video, so
        // null is returned and nothing is cached.
        if (TextUtils.isEmpty(mNativeAdObj.getVideoUrl()) || mNativeAdObj.getDuration() <= 0) {
            LogUtils.logi(null, StringTable.resolveOrEmpty(""));
            return null;
        }

        // Created and configured only once; later calls return the same instance, so the settings
        // below apply once per ad.
        if (videoView == null) {
            videoView = new XNativeView(context);
            videoView.setShowProgress(true);
            videoView.setProgressBarColor(Color.GRAY);
            videoView.setProgressBackgroundColor(Color.BLACK);
            // Thin progress bar one dp high, gray on black.
            videoView.setProgressHeightInDp(1);
            videoView.setNativeItem(mNativeAdObj);
            // setNativeItem must come before render so the player has the response to draw.
            videoView.render();
        }
        return videoView;
    }
}
