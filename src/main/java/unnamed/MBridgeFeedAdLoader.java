/*
 * Loads and shows a native advanced (feed) ad through MBNativeAdvancedHandler. loadAd requires the
 * inherited activity, sizes the ad view to the banner container's width (or the screen width) with
 * a fixed aspect ratio, configures the handler and starts loading. Its listener maps SDK events to
 * adListener calls and to the load-failure fallback. doShow attaches the handler's view to the
 * banner container once it is ready, and reports any case where attaching does not happen as a
 * show failure. destroy detaches the view and releases the handler, which is the state shared by
 * all three methods.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.mbridge.msdk.out.MBMultiStateEnum;
import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.NativeAdvancedAdListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.ref.WeakReference;

public class MBridgeFeedAdLoader extends MobvistaLoader {

    /**
     * Created anew by each loadAd call and read by the listener, doShow and destroy. It is null
     * before the first load and after destroy.
     */
    private MBNativeAdvancedHandler nativeAdHandler;

    public MBridgeFeedAdLoader(Context context,
                               AdSource adSource,
                               PositionConfigBean.PositionConfigItem positionConfig,
                               IAdListener adWorkerLister,
                               AdWorkerParams adWorkerParams,
                               String sceneAdId) {
        super(context, adSource, positionConfig, adWorkerLister, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAd() {
        // The handler is built with an Activity, so without one this attempt records the failure
        // and passes the load on to the next source.
        if (activity == null) {
            String msg = StringTable.decode("");
            LogUtils.loge(AD_LOG_TAG, msg);
            loadFailStat(msg);
            loadNext();
            return;
        }
        int width = 0;
        if (params != null && params.getBannerContainer() != null) {
            width = params.getBannerContainer().getWidth();
        }
        // Width is 0 when there is no container or it has not been laid out yet. In that case the
        // full screen width is used.
        if (width == 0) {
            width = ScreenUtils.getScreenWidth();
        }
        // Height is the width divided by 1.28, truncated to an int. For example, a width of 1080
        // gives 843.75, which becomes 843.
        float h = width / 1.28f;
        int height = (int) h;
        // portionId and unitId are inherited fields that identify the placement for the SDK.
        nativeAdHandler = new MBNativeAdvancedHandler(activity, portionId, unitId);
        // 设置 size
        nativeAdHandler.setNativeViewSize(width, height);
        // 配置关闭按钮
        nativeAdHandler.setCloseButtonState(MBMultiStateEnum.positive);
        // 设置播放静音状态
        nativeAdHandler.setPlayMuteState(1);
        // 设置自动循环播放
        nativeAdHandler.autoLoopPlay(3);
        // 设置广告监听
        nativeAdHandler.setAdListener(new NativeAdvancedAdListener() {
            // The failure is recorded first, and then loadNext lets the next source try.
            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String msg) {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode("") + msg);
                loadFailStat(msg);
                loadNext();
            }

            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));

                // Null-checked because destroy clears the handler, and this callback can still
                // arrive afterwards.
                String requestId = null;
                if (nativeAdHandler != null) {
                    requestId = nativeAdHandler.getRequestId();
                }
                // The request id is recorded through applyPlacementRequest before listeners hear
                // that the ad has loaded.
                applyPlacementRequest(new PlacementRequest(requestId));

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onLogImpression(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onClick(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            // Leaving the app and the full-screen transitions below are only logged. None of them
            // is forwarded to adListener.
            @Override
            public void onLeaveApp(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
            }

            @Override
            public void showFullScreen(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
            }

            @Override
            public void closeFullScreen(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
            }

            // Fires from the close button enabled in loadAd and is forwarded as onAdClosed.
            @Override
            public void onClose(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        nativeAdHandler.load();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    /**
     * The view is attached only when the handler is ready, a container exists and the view has no
     * parent yet. Adding a view that already has a parent throws IllegalStateException in Android.
     */
    @Override
    protected void doShow(Activity activity) {
        boolean applySuccess = false;
        // Covers showing before any load or after destroy. The failure is reported and nothing
        // else is attempted.
        if (nativeAdHandler == null) {
            onLoadFailReportSuccess(StringTable.decode(""));
            return;
        }
        if (nativeAdHandler != null) {
            if (nativeAdHandler.isReady()) {
                ViewGroup nativeView = nativeAdHandler.getAdViewGroup();
                ViewGroup bannerContainer = params.getBannerContainer();
                if (bannerContainer != null && nativeView.getParent() == null) {
                    // Gives the SDK a weak reference to the showing activity for its dialogs, so
                    // the activity is not strongly retained.
                    MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<Activity>(activity));
                    applySuccess = true;
                    bannerContainer.addView(nativeView);
                    // Called only after the view is attached to the container.
                    nativeAdHandler.onResume();
                }
            }
        }

        // A failure to attach is reported only when a listener is set; with none, no stat is
        // recorded either.
        if (!applySuccess) {
            if (adListener != null) {
                onLoadFailReportSuccess(StringTable.decode(""));
            }
        }

    }

    /**
     * Prefixes the message, logs it and records it as a load-failure stat. It then notifies the
     * listener, giving an IAdListener2 an ErrorInfo with code -1.
     */
    private void onLoadFailReportSuccess(String detailMessage) {
        detailMessage = StringTable.decode("") + detailMessage;
        LogUtils.logi(null, StringTable.decode("") + detailMessage);
        loadFailStat(detailMessage);
        if (adListener instanceof IAdListener2) {
            ((IAdListener2) adListener).onAdShowFailed(new ErrorInfo(-1, detailMessage));
        } else if (adListener != null) {
            adListener.onAdShowFailed();
        }
    }

    /**
     * Detaches the ad view from whatever parent holds it. The try/catch ensures that release still
     * runs if removal throws, and nulling the field makes a later doShow report failure instead of
     * touching a released handler.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (nativeAdHandler != null) {
            if (nativeAdHandler.getAdViewGroup() != null
                    && nativeAdHandler.getAdViewGroup().getParent() != null) {
                ViewGroup parent = (ViewGroup) nativeAdHandler.getAdViewGroup().getParent();
                try {
                    parent.removeView(nativeAdHandler.getAdViewGroup());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            nativeAdHandler.release();
            nativeAdHandler = null;
        }
    }

    /**
     * Returns false, so no eCPM is calculated for this source.
     */
    @Override
    public boolean isSupportCalculateECPM() {
        return false;
    }

}
