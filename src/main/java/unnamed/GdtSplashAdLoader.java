/*
 * Fetches a GDT splash ad without showing it, then draws it into the banner container when doShow
 * runs. The SDK listener turns splash events into IAdListener calls and failure stats. The loaded
 * flag decides whether an error is counted as a load failure, which moves on to the next source,
 * or as a show failure. Bidding results go back to the same SplashAD through win and loss notices.
 * Advertiser details are read by reflection from fields inside the SDK object.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 广点通开屏广告
 */
public class GdtSplashAdLoader extends BaseGdtLoader {

    /**
     * Assigned in loadAd before fetchAdOnly runs, so the load callbacks and the later show and
     * bidding calls can use it.
     */
    private SplashAD splashAd;
    /**
     * Becomes true in onADLoaded; onNoAD reads it to decide how an error is reported.
     */
    private boolean loaded;

    /**
     * Limits onVideoFinish to one call even though onADTick keeps firing.
     */
    private boolean finishNotified;

    public GdtSplashAdLoader(Context application, AdSource contentBean, PositionConfigBean.PositionConfigItem positionConfigBean, IAdListener adListener, AdWorkerParams apiAdWorkerParams, String isPreload) {
        super(application, contentBean, positionConfigBean, adListener, apiAdWorkerParams, isPreload);
    }

    @Override
    protected void loadAd() {

        SplashADListener splashADListener = new SplashADListener() {
            @Override
            public void onADDismissed() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // These defaults remain when the SDK passes a null AdError, which gives code 500
                // and an empty message.
                int errorCode = 500;
                String errorMsg = "";
                if (adError != null) {
                    errorCode = adError.getErrorCode();
                    errorMsg = adError.getErrorMsg();
                }
                LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty("") + errorCode + StringTable.resolveOrEmpty("") + errorMsg);
                loadSucceed = false;
                // After a successful load, an error means the show failed. Before the load it is a
                // load failure, and loadNext then tries the next source.
                if (loaded) {
                    if (adListener != null) {
                        adListener.onAdShowFailed();
                    }
                    showFailStat(errorCode + StringTable.resolveOrEmpty("") + errorMsg);
                } else {
                    reportAdEvent("", 0, 3);
                    loadFailStat(errorCode + StringTable.resolveOrEmpty("") + errorMsg);
                    loadNext();
                }
            }

            @Override
            public void onADPresent() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADTick(long time) {
                // Example: ticks of 3000, 2000, 1000 and 800 trigger onVideoFinish only at 800,
                // and no later tick triggers it again.
                if (time <= 900) {
                    if (adListener != null && !finishNotified) {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty("") + time);
                        adListener.onVideoFinish();
                        finishNotified = true;
                    }
                }
            }

            @Override
            public void onADExposure() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty("") );
            }

            @Override
            public void onADLoaded(long time) {
                // splashAd is already assigned here, because the constructor call below runs
                // before fetchAdOnly starts loading.
                applyEcpmPrice(splashAd.getECPM(), splashAd.getECPMLevel());
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        };

        // Without a bid token the plain constructor is used; with one, the bidding constructor
        // carries the token. Both pass the same 5000 value.
        if (TextUtils.isEmpty(bidToken)) {
            splashAd = new SplashAD(context, getPositionId(), splashADListener, 5000);
        } else {
            splashAd = new SplashAD(context, getPositionId(), splashADListener, 5000, null, null, bidToken);
        }
        // Only fetches the ad; showSplash draws it later, when doShow is called.
        splashAd.fetchAdOnly();
    }

    /**
     * 展示广点通开屏广告
     */
    private void showSplash(Activity activity) {
        boolean havaSplashContainer = params != null && params.getBannerContainer() != null;
        boolean activityIsAvailable = activity != null && !activity.isFinishing();

        // Short-circuit order means isAttachedToWindow is read only once the container is known to
        // be non-null. Any failed condition reports a show failure instead of drawing.
        boolean canShow = havaSplashContainer && params.getBannerContainer().isAttachedToWindow() && activityIsAvailable;
        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty("") + canShow);
        if (canShow) {
            splashAd.showAd(params.getBannerContainer());
        } else {
            LogUtils.loge(null, StringTable.resolveOrEmpty(""));
            if (adListener != null) {
                adListener.onAdShowFailed();
            }
            showFailStat(StringTable.resolveOrEmpty(""));
        }
    }


    @Override
    protected void reportWinPrice() {
        // Null until loadAd has run, in which case no win notice is sent.
        if (splashAd != null) {
            splashAd.sendWinNotification(selfEcpm);
        }
    }

    @Override
    protected void reportBiddingLoss(String adnId, int price) {
        if (splashAd != null) {
            LogUtils.logd(AD_LOG_TAG, StringTable.resolveOrEmpty("") + getSource().getSourceType() + StringTable.resolveOrEmpty("") + positionId + StringTable.resolveOrEmpty("") + adnId + StringTable.resolveOrEmpty("") + price);
            // Passes the winning price, a fixed value 1 and the winning network id to the SDK.
            splashAd.sendLossNotification(price, 1, adnId);
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected void doShow(Activity activity) {
        showSplash(activity);
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        return readAdvertiserInfo();
    }

    /**
     * Walks four private fields by reflection, starting from a field declared two classes above
     * SplashAD, then calls a no-argument method declared on the superclass of the last object.
     * Field and method names come from StringTable. Any missing member, null link or
     * non-JSONObject result throws to the caller.
     */
    protected JSONObject readAdvertiserInfo() throws Throwable {
        //优量汇开屏
        //最后通过反射获取
        Field implField = splashAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringTable.resolveOrEmpty(""));
        implField.setAccessible(true);
        Object impl = implField.get(splashAd);

        Field innerField = impl.getClass().getDeclaredField(StringTable.resolveOrEmpty(""));
        innerField.setAccessible(true);
        Object inner = innerField.get(impl);

        Field nestedField = inner.getClass().getDeclaredField(StringTable.resolveOrEmpty(""));
        nestedField.setAccessible(true);
        Object nested = nestedField.get(inner);

        Field dataField = nested.getClass().getDeclaredField(StringTable.resolveOrEmpty(""));
        dataField.setAccessible(true);
        Object data = dataField.get(nested);

        Method infoMethod = data.getClass().getSuperclass().getDeclaredMethod(StringTable.resolveOrEmpty(""));
        return (JSONObject) infoMethod.invoke(data);
    }
}
