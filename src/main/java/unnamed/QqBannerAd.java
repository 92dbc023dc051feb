/*
 * Loads a banner through the ad SDK's UnifiedBannerView and reports the results back to the shared
 * loader base class. startLoad builds the SDK view, using the bidding constructor when a bid token
 * is present. Its listener turns SDK callbacks into IAdListener events, and on failure it moves to
 * the next source through loadNext and records failure statistics. doShow later adds the loaded
 * view to the container from the worker params and registers destroy with AdViewDetachWatcher for
 * that container and view. The bidding hooks send win and loss prices to the same view, and
 * fetchAdvertiserInfo reads the ad's data as a JSONObject through a chain of private SDK fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.obraren.sceneadsdk.adcore.ad.controller.AdViewDetachWatcher;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * gdt banner ad
 */
public class QqBannerAd extends BaseGdtLoader {

    /**
     * Null until startLoad builds it. The show, bidding and destroy paths check for null, while
     * the listener callbacks and fetchAdvertiserInfo use it without a check.
     */
    private UnifiedBannerView mBannerView;

    /**
     * Set to true after the first onNoAD, so a repeated failure callback on this instance does not
     * report again, call loadNext twice or record a second statistic. Nothing in this class resets
     * it.
     */
    private boolean mFailReported;

    public QqBannerAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem
            positionConfigItem, IAdListener adListener, AdWorkerParams
            adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void startLoad() {

        // Without an Activity the SDK view cannot be built, so the load counts as failed: loadNext
        // hands over to the next source and the failure is recorded. The toast is shown only when
        // the core params are in debug mode.
        if (activity == null) {
            String errorMsg = StringTable.decode("");
            LogUtils.logi(AD_LOG_TAG, errorMsg);
            loadNext();
            loadFailStat(errorMsg);
            if (SceneAdCore.getParams().isDebug()) {
                Toast.makeText(context, StringTable.decode("") + sceneAdId + " " + errorMsg, Toast.LENGTH_SHORT).show();
            }
            return;
        }


        UnifiedBannerADListener unifiedBannerADListener = new UnifiedBannerADListener() {
            @Override
            public void onNoAD(com.qq.e.comm.util.AdError adError) {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode("") + adError.getErrorCode());

                // 只上报一次加载失败
                if (!mFailReported) {
                    reportAdEvent("", 0, 3);
                    loadNext();
                    loadFailStat(adError.getErrorCode() + StringTable.decode("") + adError.getErrorMsg());
                    mFailReported = true;
                }
            }

            @Override
            public void onADReceive() {
                // The SDK's eCPM and level go to the base class before onAdLoaded fires, so
                // pricing is set by the time listeners react. mBannerView is assigned before
                // loadAD, so it is not null here.
                applyEcpmPrice(mBannerView.getECPM(), mBannerView.getECPMLevel());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onADExposure() {
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClosed() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            // These three callbacks (leaving the app, opening and closing an overlay) have no
            // IAdListener counterpart and are ignored.
            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }

            @Override
            public void onADClicked() {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }
        };

        // A null or empty bid token selects the plain constructor. Otherwise the token goes to the
        // bidding constructor, with null as its fourth argument.
        if (TextUtils.isEmpty(bidToken)) {
            mBannerView = new UnifiedBannerView(activity, positionId, unifiedBannerADListener);
        } else {
            mBannerView = new UnifiedBannerView(activity, positionId, unifiedBannerADListener, null, bidToken);
        }

        mBannerView.setRefresh(0);
        mBannerView.loadAD();
    }


    @Override
    protected void reportWinPrice() {
        if (mBannerView != null) {
            // selfEcpm is the price held by the base class, sent as this ad's winning price.
            mBannerView.sendWinNotification(selfEcpm);
        }
    }


    @Override
    protected void doShow(Activity activity) {
        // 在loadAdSucceed 成功之后，可以addView到自定义的容器中；
        if (mBannerView != null && params != null && params.getBannerContainer() != null) {
            // A view that already has a parent is not added again. Calling ViewGroup.addView on a
            // child that already has a parent throws IllegalStateException, so a repeated doShow
            // is harmless.
            if (mBannerView.getParent() == null) {
                params.getBannerContainer().addView(mBannerView);
                AdViewDetachWatcher.watch(params.getBannerContainer(), mBannerView, this::destroy);
            }
        }
    }

    @Override
    protected void reportBiddingLoss(String adnId, int price) {
        if (mBannerView != null) {
            LogUtils.logd(AD_LOG_TAG, StringTable.decode("") + getSource().getSourceType() + StringTable.decode("") + positionId + StringTable.decode("") + adnId + StringTable.decode("") + price);
            // Sends the winning competitor's price and id to the SDK; the log line above records
            // the same values along with source type and position.
            mBannerView.sendLossNotification(price, 1, adnId);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        LogUtils.logi(null, StringTable.decode(""));
        if (mBannerView != null) {
            // The base class is torn down first, then the SDK view.
            mBannerView.destroy();
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }


    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        //反射获取广告主信息

        return fetchAdvertiserInfo();
    }

    /**
     * Each step reads a private field, named by the decoded string, from the object returned by
     * the step before. getDeclaredField sees only fields declared directly on that class, which is
     * why the second step climbs two superclasses. A missing field throws NoSuchFieldException and
     * a null link throws NullPointerException; both reach the caller of getAdvertisersInformation.
     */
    protected JSONObject fetchAdvertiserInfo() throws Throwable {
        //逐层反射读取SDK内部对象，最终取得广告数据JSONObject
        Field declaredField = mBannerView.getClass().getDeclaredField(StringTable.decode(""));
        declaredField.setAccessible(true);
        Object bannerView = declaredField.get(mBannerView);

        declaredField = bannerView.getClass().getSuperclass().getSuperclass().getDeclaredField(StringTable.decode(""));
        declaredField.setAccessible(true);
        Object adDelegate = declaredField.get(bannerView);

        declaredField = adDelegate.getClass().getDeclaredField(StringTable.decode(""));
        declaredField.setAccessible(true);
        Object adController = declaredField.get(adDelegate);

        declaredField = adController.getClass().getDeclaredField(StringTable.decode(""));
        declaredField.setAccessible(true);
        Object adModel = declaredField.get(adController);

        declaredField = adModel.getClass().getDeclaredField(StringTable.decode(""));
        declaredField.setAccessible(true);
        Object adHolder = declaredField.get(adModel);

        declaredField = adHolder.getClass().getDeclaredField(StringTable.decode(""));
        declaredField.setAccessible(true);
        Object adContainer = declaredField.get(adHolder);

        //该字段的实际类型是HashMap
        declaredField = adContainer.getClass().getDeclaredField(StringTable.decode(""));
        declaredField.setAccessible(true);
        // If the field holds anything other than a HashMap, this cast throws ClassCastException.
        HashMap hashMap = (HashMap) declaredField.get(adContainer);

        Object adInfo = hashMap.get(StringTable.decode(""));
        // The no-argument method is looked up on the value's own class and invoked reflectively;
        // its result is cast to JSONObject.
        Method method = adInfo.getClass().getDeclaredMethod(StringTable.decode(""));
        JSONObject adData = (JSONObject) method.invoke(adInfo);//转换

        return adData;

    }
}
