/*
 * Loads and shows a splash ad through the MBridge SDK's MBSplashHandler, and relays its load,
 * show, click and close callbacks to the shared IAdListener. loadAd builds the handler only when
 * an activity is present; without one it passes control to the next ad source. doShow renders into
 * the banner container taken from the worker params. Loading and showing both pick between the
 * plain call and the token call based on bidToken, so an ad preloaded with a token is also shown
 * with it. The lifecycle hooks forward resume, pause and destroy to the handler once it exists.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.ref.WeakReference;

public class MobvistaSplashAdLoader extends MobvistaLoader {

    public MobvistaSplashAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * Created in loadAd and then used by doShow and the lifecycle hooks. It stays null until
     * loadAd has run with an activity, which is why the lifecycle hooks check it first.
     */
    private MBSplashHandler splashHandler;

    /**
     * Caching is offered only when an activity exists, because loadAd cannot build the handler
     * without one and fails straight away.
     */
    @Override
    public boolean isSupportCache() {
        return activity != null;
    }

    /**
     * Preloading follows the same rule as caching: with no activity, loadAd can only fail.
     */
    @Override
    public boolean isSupportPreLoad() {
        return activity != null;
    }


    @Override
    protected void loadAd() {
        // With no activity, loadNext hands the request on to the next source and loadFailStat then
        // records the decoded message. In debug builds a toast also shows the scene id and that
        // message.
        if (activity == null) {
            String msg = StringTable.decode("");
            LogUtils.logi(AD_LOG_TAG,msg);
            loadNext();
            loadFailStat(msg);
            if (SceneAdCore.isDebug()) {
                Toast.makeText(context, StringTable.decode("") + sceneAdId + " " + msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // The handler is bound to the current activity and to the two ids inherited from
        // MobvistaLoader. loadAd replaces any earlier handler each time it runs.
        splashHandler = new MBSplashHandler(activity, portionId, unitId, false, 5);
        splashHandler.setLoadTimeOut(8);  //设置开屏加载超时时间
        splashHandler.setSplashLoadListener(new MBSplashLoadListener() {
            public void onLoadSuccessed(MBridgeIds ids, int reqType) {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                String requestId = null;
                // The request id is read from the handler when it exists; otherwise a
                // PlacementRequest with a null id is applied.
                if (splashHandler != null) {
                    requestId = splashHandler.getRequestId();
                }
                // The placement request is applied before onAdLoaded fires.
                applyPlacementRequest(new PlacementRequest(requestId));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            public void onLoadFailed(MBridgeIds ids, String msg, int code) {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                // Load failure moves on to the next source first, then records the SDK code and
                // message joined by a decoded separator.
                loadNext();
                loadFailStat(code + StringTable.decode("") + msg);
            }

            public void isSupportZoomOut(MBridgeIds ids, boolean support) {

            }
        });
        splashHandler.setSplashShowListener(new MBSplashShowListener() {

            @Override
            public void onShowSuccessed(MBridgeIds ids) {
                // 开屏展示成功时会调用到该方法
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }

                // The listener is told first, and the inherited onAdShowed bookkeeping runs after
                // it.
                onAdShowed();
            }

            @Override
            public void onShowFailed(MBridgeIds ids, String msg) {
                // Show failures are reported with code -1 and the SDK's own message.
                notifyShowFailed(-1, msg);
            }

            @Override
            public void onAdClicked(MBridgeIds ids) {
                // 开屏被点击会调用到该方法
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onDismiss(MBridgeIds ids, int dismissType) {
                // 开屏关闭时会调用到该方法
                LogUtils.logi(AD_LOG_TAG, StringTable.decode("") + dismissType);
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdTick(MBridgeIds ids, long millisUntilFinished) {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode("") + millisUntilFinished);
            }

            @Override
            public void onZoomOutPlayFinish(MBridgeIds ids) {

            }

            @Override
            public void onZoomOutPlayStart(MBridgeIds ids) {

            }
        });

        //加载开屏广告
        if (TextUtils.isEmpty(bidToken)) {
            // With no bid token the plain preload is used; otherwise preLoadByToken runs, and
            // doShow makes the matching choice when showing.
            splashHandler.preLoad();
        }else {
            splashHandler.preLoadByToken(bidToken);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    protected void doShow(Activity activity) {
        // Without worker params or a banner container there is nowhere to render, so only
        // onAdShowFailed is sent.
        if (params != null && params.getBannerContainer() != null) {
            // The SDK is given the showing activity as a WeakReference, so that reference alone
            // does not keep the activity alive.
            MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<>(activity));
            if (TextUtils.isEmpty(bidToken)) {
                splashHandler.show(params.getBannerContainer());
            }else {
                splashHandler.show(params.getBannerContainer(),bidToken);
            }
        } else if (adListener != null) {
            adListener.onAdShowFailed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (splashHandler != null) {
            splashHandler.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashHandler != null) {
            splashHandler.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashHandler != null) {
            splashHandler.onDestroy();
        }
    }

    /**
     * Both destroy and onDestroy release the handler through its onDestroy call after the base
     * class has cleaned up.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (splashHandler != null) {
            splashHandler.onDestroy();
        }
    }

}
