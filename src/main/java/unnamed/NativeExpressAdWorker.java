/*
 * Loads one native express ad view, sized to the width of the banner container, and attaches it to
 * that container when shown. The listener in requestAd keeps the first returned view in
 * nativeAdView, applies its ECPM and reports a successful load. doShow renders the view and wraps
 * it in a centered FrameLayout inside the container. It then hands that frame, the view and
 * destroyAdView to AdViewDetachWatcher. The bid reports and the reflective JSON extraction read
 * the same field, so they do nothing, or fail, until a view has loaded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.controller.AdViewDetachWatcher;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class NativeExpressAdWorker extends BaseGdtLoader {
    /**
     * Assigned from the first view in onADLoaded and read by doShow, the bid reports,
     * destroyAdView and extractAdJson.
     */
    private NativeExpressADView nativeAdView;

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        return extractAdJson();
    }

    public NativeExpressAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void requestAd() {
        NativeExpressAD.NativeExpressADListener listener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                reportAdEvent("", 0, 3);
                loadNext();
                // SDK failures go to the next source and also record the error code joined with
                // the message.
                loadFailStat(adError.getErrorCode() + StringTable.resolveOrEmpty("") + adError.getErrorMsg());
            }


            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                // A null or empty list counts as a failure and moves to the next source, but
                // unlike onNoAD it records no failure statistic.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    return;
                }
                // Only the first view is used, since loadAD below asks for a single ad.
                nativeAdView = list.get(0);
                AdData boundData = nativeAdView.getBoundData();
                // When bound data is missing, no price is applied, yet the load is still marked as
                // succeeded.
                if (boundData != null) {
                    applyEcpmPrice(boundData.getECPM(), boundData.getECPMLevel());
                }
                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // Render success and failure are only logged; doShow does not wait for either one.
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
            }
        };

        // The Activity is preferred and the application context is the fallback; both are
        // ContextWrapper types, so either can be passed to NativeExpressAD.
        ContextWrapper contextWrapper = activity != null ? activity : application;

        // The width defaults to 320 dp. If a banner container is set and its inner width is
        // positive, that width is used instead. For example, 1080 px minus 30 px of padding on
        // each side gives 1020 px, which is 340 dp at density 3.
        int dp = 320;
        if (null != params && params.getBannerContainer() != null) {
            ViewGroup bannerContainer = params.getBannerContainer();
            int containerWidth = bannerContainer.getWidth() - bannerContainer.getPaddingLeft() - bannerContainer.getPaddingRight();
            // A container that has not been laid out yet reports width 0, which keeps the 320
            // default.
            if (containerWidth > 0) {
                dp = SizeUtils.px2dp(containerWidth);
            }
        }
        ADSize adSize = new ADSize(dp, -2);
        NativeExpressAD nativeExpressAD = TextUtils.isEmpty(bidToken) ? new NativeExpressAD(contextWrapper, adSize, positionId, listener) :
                new NativeExpressAD(contextWrapper, adSize, positionId, listener, bidToken);
        // Video in the ad autoplays muted under the given policy setting.
        nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
        nativeExpressAD.loadAD(1);
    }

    @Override
    protected void reportWinPrice() {
        if (nativeAdView != null) {
            nativeAdView.sendWinNotification(selfEcpm);
        }
    }

    @Override
    protected void reportBiddingLoss(String adnId, int price) {
        if (nativeAdView != null) {
            LogUtils.logd(AD_LOG_TAG, StringTable.resolveOrEmpty("") + getSource().getSourceType() + StringTable.resolveOrEmpty("") + positionId + StringTable.resolveOrEmpty("") + adnId + StringTable.resolveOrEmpty("") + price);
            nativeAdView.sendLossNotification(price, 1, adnId);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // It returns when nothing has loaded or the view already has a parent, so repeated show
        // calls never attach it twice.
        if (nativeAdView == null || nativeAdView.getParent() != null) {
            return;
        }
        if (null != params) {
            ViewGroup container = params.getBannerContainer();
            if (container != null) {
                // render is called before the view is attached, and its outcome arrives through
                // the listener.
                nativeAdView.render();
                FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The wrapper frame is built with the Activity passed to doShow and added at full
                // width and wrap height, centered. The ad view sits centered inside it at wrap
                // size.
                FrameLayout frameLayout = new FrameLayout(activity);
                containerParams.gravity = Gravity.CENTER;
                container.addView(frameLayout, containerParams);

                FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adParams.gravity = Gravity.CENTER;
                frameLayout.addView(nativeAdView, adParams);

                // destroyAdView is handed to the watcher as a callback, together with the frame
                // and the ad view.
                AdViewDetachWatcher.watch(frameLayout, nativeAdView, () -> destroyAdView());
            }
        }
    }

    private void destroyAdView() {
        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
    }

    // Walks the SDK's private object chain by reflection to reach the raw ad JSON
    protected JSONObject extractAdJson() throws Throwable {
        // The chain reads a private field declared on the view's own class, then a field declared
        // two superclasses above that value's class, then a field declared on the next value's
        // class. Field names come from StringTable.
        Field firstField = nativeAdView.getClass().getDeclaredField(StringTable.resolveOrEmpty(""));
        firstField.setAccessible(true);
        Object firstValue = firstField.get(nativeAdView);
        Class<?> superclass = firstValue.getClass().getSuperclass().getSuperclass();
        // The grandparent class is null only when the first value's class sits directly under
        // Object. That case returns null; every other missing step throws.
        if (superclass == null) {
            return null;
        }
        Field secondField = superclass.getDeclaredField(StringTable.resolveOrEmpty(""));
        secondField.setAccessible(true);
        Object secondValue = secondField.get(firstValue);
        Field thirdField = secondValue.getClass().getDeclaredField(StringTable.resolveOrEmpty(""));
        thirdField.setAccessible(true);
        Object thirdValue = thirdField.get(secondValue);
        // The no-argument method must be declared on the third value's own class, and its result
        // is cast to JSONObject.
        Method jsonMethod = thirdValue.getClass().getDeclaredMethod(StringTable.resolveOrEmpty(""));
        return (JSONObject) jsonMethod.invoke(thirdValue);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // ECPM calculation is supported because onADLoaded applies the bound data's ECPM whenever
        // that data is present.
        return true;
    }

}
