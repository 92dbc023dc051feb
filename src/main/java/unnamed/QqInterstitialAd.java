/*
 * Loads a full-screen interstitial through UnifiedInterstitialAD and maps its callbacks onto
 * IAdListener and the base loader. startLoad fails over at once when there is no Activity.
 * Otherwise it builds the SDK object, using the bidding constructor when a bid token exists, and
 * calls loadFullScreenAD. On receive, the listener records eCPM, sets loadSucceed and attaches a
 * media listener whose only forwarded event is video completion. doShow then shows the ad full
 * screen on the given Activity. The win and loss hooks report prices to the same object, and
 * fetchAdvertiserInfo reads the ad data JSONObject through a chain of private fields.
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
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * A class describe gdt flow interaction ad
 */
public class QqInterstitialAd extends BaseGdtLoader {

    /**
     * Null until startLoad builds it. The listener callbacks use it without a check because it is
     * assigned in startLoad before the load begins; doShow and the bidding hooks do check for
     * null.
     */
    private UnifiedInterstitialAD iad;

    public QqInterstitialAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem
            positionConfigItem, IAdListener adListener, AdWorkerParams
            adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void startLoad() {

        // Same handling as a load failure: loadNext, a failure statistic, and a toast only in
        // debug mode. iad stays null, so doShow later does nothing.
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

        UnifiedInterstitialADListener unifiedInterstitialADListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.logi(null, StringTable.decode(""));
                // Pricing is applied, and then loadSucceed is set, before listeners hear
                // onAdLoaded.
                applyEcpmPrice(iad.getECPM(), iad.getECPMLevel());
                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // The media listener is registered inside onADReceive, so it exists only for loads
                // that succeeded.
                iad.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        LogUtils.logi(null, StringTable.decode(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        LogUtils.logi(null, StringTable.decode(""));
                    }

                    @Override
                    public void onVideoReady(long videoDuration) {
                        LogUtils.logi(null, StringTable.decode("") + videoDuration);
                    }

                    @Override
                    public void onVideoStart() {
                        LogUtils.logi(null, StringTable.decode(""));
                    }

                    @Override
                    public void onVideoPause() {
                        LogUtils.logi(null, StringTable.decode(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(null, StringTable.decode(""));
                        // Video completion is the only media event passed to IAdListener; the
                        // other media callbacks just log.
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                    }

                    @Override
                    public void onVideoError(AdError error) {
                        // The error's message and code are appended only when error is not null;
                        // otherwise only the prefix is logged.
                        LogUtils.logi(null, StringTable.decode("") + ((error != null) ? StringTable.decode("") + error.getErrorMsg() + StringTable.decode("") + error.getErrorCode() : ""));
                    }

                    @Override
                    public void onVideoPageOpen() {
                        LogUtils.logi(null, StringTable.decode(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        LogUtils.logi(null, StringTable.decode(""));
                    }

                });
            }

            @Override
            public void onVideoCached() {

                LogUtils.logi(null, StringTable.decode(""));
            }

            @Override
            public void onNoAD(AdError adError) {
                // Unlike the banner loader there is no guard flag here, so each onNoAD call
                // reports the event, calls loadNext and records a failure.
                reportAdEvent("", 0, 3);
                LogUtils.logi(null, StringTable.decode("") + adError.getErrorMsg());
                loadNext();
                loadFailStat(adError.getErrorCode() + StringTable.decode("") + adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {
                LogUtils.logi(null, StringTable.decode(""));
            }

            @Override
            public void onADExposure() {
                LogUtils.logi(null, StringTable.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.logi(null, StringTable.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                LogUtils.logi(null, StringTable.decode(""));
                if (adListener != null) {
                    // Every close sends onRewardFinish before onAdClosed, so listeners see the
                    // reward flow end before the close.
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            // Render results are not used; load success is decided only in onADReceive.
            @Override
            public void onRenderFail() {
            }

            @Override
            public void onRenderSuccess() {
            }
        };

        if (TextUtils.isEmpty(bidToken)) {
            iad = new UnifiedInterstitialAD(activity, positionId, unifiedInterstitialADListener);
        } else {
            iad = new UnifiedInterstitialAD(activity, positionId, unifiedInterstitialADListener, null, bidToken);
        }


        // Loads in full-screen mode, which matches the showFullScreenAD call in doShow.
        iad.loadFullScreenAD();

    }

    @Override
    protected void reportWinPrice() {
        if (iad != null) {
            iad.sendWinNotification(selfEcpm);
        }
    }

    @Override
    protected boolean isVideo() {
        // Always true: this interstitial is treated as a video ad, and onVideoFinish is forwarded
        // on completion.
        return true;
    }

    @Override
    protected void doShow(Activity activity) {
        if (iad != null) {
            // The Activity passed to doShow is used for showing, which may differ from the one the
            // ad was built with.
            iad.showFullScreenAD(activity);
        }
    }

    @Override
    protected void reportBiddingLoss(String adnId, int price) {
        if (iad != null) {
            LogUtils.logd(AD_LOG_TAG, StringTable.decode("") + getSource().getSourceType() + StringTable.decode("") + positionId + StringTable.decode("") + adnId + StringTable.decode("") + price);
            // Sends the winning price and competitor id to the SDK, after a debug log of source
            // type, position, id and price.
            iad.sendLossNotification(price, 1, adnId);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (iad != null) {
            iad.destroy();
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
     * The first field is declared two superclasses above iad's runtime class, so it is looked up
     * there and then read from iad itself. The next three steps read private fields declared
     * directly on each intermediate object's class. A missing field or a null link throws, and the
     * exception reaches the caller of getAdvertisersInformation.
     */
    protected JSONObject fetchAdvertiserInfo() throws Throwable {
        //逐层反射读取SDK内部对象，最终取得广告数据JSONObject
        Field declaredField = iad.getClass().getSuperclass().getSuperclass().getDeclaredField(StringTable.decode(""));
        declaredField.setAccessible(true);
        Object adDelegate = declaredField.get(iad);

        declaredField = adDelegate.getClass().getDeclaredField(StringTable.decode(""));
        declaredField.setAccessible(true);
        Object adController = declaredField.get(adDelegate);

        declaredField = adController.getClass().getDeclaredField(StringTable.decode(""));
        declaredField.setAccessible(true);
        Object adModel = declaredField.get(adController);

        declaredField = adModel.getClass().getDeclaredField(StringTable.decode(""));
        declaredField.setAccessible(true);
        Object adInfo = declaredField.get(adModel);

        //方法声明在父类上
        Method method = adInfo.getClass().getSuperclass().getDeclaredMethod(StringTable.decode(""));
        JSONObject adData = (JSONObject) method.invoke(adInfo);//转换

        return adData;
    }
}
