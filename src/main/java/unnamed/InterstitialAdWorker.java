/*
 * Loads an interstitial ad through the com.qq.e full-screen interstitial SDK and shows it. The
 * loading is driven by the shared loader base class. requestAd builds a listener that turns SDK
 * callbacks into IAdListener calls, into a fallback to the next source through loadNext, and into
 * failure statistics. The created ad is stored in interstitialAd, which doShow, the win and loss
 * bid reports, destroy and the reflective JSON extraction all read. requestAd must run before any
 * of those do anything, because each one is guarded by a null check on that field, except
 * extractAdJson.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class InterstitialAdWorker extends BaseGdtLoader {
    /**
     * Assigned only at the end of requestAd, so it stays null if no Activity was available or
     * requestAd has not run yet.
     */
    private UnifiedInterstitialAD interstitialAd;

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Supplies the base class's advertiser-information hook from extractAdJson, so any
        // reflection error is thrown up to the caller.
        return extractAdJson();
    }

    public InterstitialAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void requestAd() {
        // The interstitial constructor needs an Activity, so without one the request is abandoned:
        // it logs, moves to the next source, records the failure message, and returns before any
        // SDK object is created.
        if (activity == null) {
            String failedMsg = StringTable.resolveOrEmpty("");
            LogUtils.logi(AD_LOG_TAG, failedMsg);
            loadNext();
            loadFailStat(failedMsg);

            // The toast is shown only when SceneAdCore parameters report debug mode, and it
            // includes sceneAdId alongside the failure message.
            if (SceneAdCore.getParams().isDebug()) {
                Toast.makeText(context, StringTable.resolveOrEmpty("") + sceneAdId + " " + failedMsg, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.logi(null, StringTable.resolveOrEmpty(""));
                // The price is applied from the received ad before loadSucceed is set and
                // listeners are told, so anything reacting to onAdLoaded already sees the ECPM
                // values.
                applyEcpmPrice(interstitialAd.getECPM(), interstitialAd.getECPMLevel());

                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // The media listener is attached only after a successful receive, so video events
                // that fire before that are not observed here.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        LogUtils.logi(null, StringTable.resolveOrEmpty(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        LogUtils.logi(null, StringTable.resolveOrEmpty(""));
                    }

                    @Override
                    public void onVideoReady(long videoDuration) {
                        LogUtils.logi(null, StringTable.resolveOrEmpty("") + videoDuration);
                    }

                    @Override
                    public void onVideoStart() {
                        LogUtils.logi(null, StringTable.resolveOrEmpty(""));
                    }

                    @Override
                    public void onVideoPause() {
                        LogUtils.logi(null, StringTable.resolveOrEmpty(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(null, StringTable.resolveOrEmpty(""));
                        // Of all the video events, only completion is forwarded to listeners, as
                        // onVideoFinish; the others only log.
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        LogUtils.logi(null, StringTable.resolveOrEmpty("")
                                + (adError != null ? StringTable.resolveOrEmpty("") + adError.getErrorMsg() + StringTable.resolveOrEmpty("") + adError.getErrorCode() : ""));
                    }

                    @Override
                    public void onVideoPageOpen() {
                        LogUtils.logi(null, StringTable.resolveOrEmpty(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        LogUtils.logi(null, StringTable.resolveOrEmpty(""));
                    }
                });
            }

            @Override
            public void onVideoCached() {
                LogUtils.logi(null, StringTable.resolveOrEmpty(""));
            }

            @Override
            public void onNoAD(AdError adError) {
                // On a failed load, it reports the event, then tries the next source, then records
                // the error code joined with the message as the failure statistic.
                reportAdEvent("", 0, 3);
                LogUtils.logi(null, StringTable.resolveOrEmpty("") + adError.getErrorMsg());
                loadNext();
                loadFailStat(adError.getErrorCode() + StringTable.resolveOrEmpty("") + adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {
                LogUtils.logi(null, StringTable.resolveOrEmpty(""));
            }

            @Override
            public void onADExposure() {
                LogUtils.logi(null, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.logi(null, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                LogUtils.logi(null, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    // Close fires onRewardFinish before onAdClosed, so listeners treating this
                    // worker as a reward-style video get a finish signal first.
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {

            }
        };

        // TextUtils.isEmpty treats null and "" alike, so either one picks the plain constructor;
        // otherwise the bidding constructor receives null and the token.
        if (TextUtils.isEmpty(bidToken)) {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, listener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, listener, null, bidToken);
        }
        // Loading starts right away, and results arrive only through the listener above.
        interstitialAd.loadFullScreenAD();

    }

    @Override
    protected void reportWinPrice() {
        if (interstitialAd != null) {
            // The win notice sends selfEcpm as held by the base class.
            interstitialAd.sendWinNotification(selfEcpm);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }

    }

    @Override
    protected void reportBiddingLoss(String adnId, int price) {
        if (interstitialAd != null) {
            LogUtils.logd(AD_LOG_TAG, StringTable.resolveOrEmpty("") + getSource().getSourceType() + StringTable.resolveOrEmpty("") + positionId + StringTable.resolveOrEmpty("") + adnId + StringTable.resolveOrEmpty("") + price);
            // The loss notice passes the competing price, the constant 1 and the winning adnId.
            interstitialAd.sendLossNotification(price, 1, adnId);
        }
    }

    @Override
    public void destroy() {
        // The base class is torn down first, then the SDK ad, if one was created.
        super.destroy();
        if (null != interstitialAd) {
            interstitialAd.destroy();
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        // The base class sees this worker as a reward video type, and isVideo below also reports
        // true.
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    // Walks the SDK's private object chain by reflection to reach the raw ad JSON
    protected JSONObject extractAdJson() throws Throwable {
        // The chain starts from a private field declared two superclasses above interstitialAd's
        // runtime class, then reads three more private fields, each declared on the previous
        // value's own class. Field names come from StringTable. A missing field throws a
        // reflection exception, and a null value anywhere in the chain throws
        // NullPointerException.
        Field firstField = interstitialAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringTable.resolveOrEmpty(""));
        firstField.setAccessible(true);
        Object firstValue = firstField.get(interstitialAd);
        Field secondField = firstValue.getClass().getDeclaredField(StringTable.resolveOrEmpty(""));
        secondField.setAccessible(true);
        Object secondValue = secondField.get(firstValue);
        Field thirdField = secondValue.getClass().getDeclaredField(StringTable.resolveOrEmpty(""));
        thirdField.setAccessible(true);
        Object thirdValue = thirdField.get(secondValue);
        Field fourthField = thirdValue.getClass().getDeclaredField(StringTable.resolveOrEmpty(""));
        fourthField.setAccessible(true);
        Object fourthValue = fourthField.get(thirdValue);
        // getDeclaredMethod on the superclass means the no-argument method must be declared
        // exactly there; the result of invoking it is cast to JSONObject.
        Method jsonMethod = fourthValue.getClass().getSuperclass().getDeclaredMethod(StringTable.resolveOrEmpty(""));
        return (JSONObject) jsonMethod.invoke(fourthValue);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // ECPM calculation is supported because onADReceive applies the ad's ECPM and ECPM level.
        return true;
    }
}
