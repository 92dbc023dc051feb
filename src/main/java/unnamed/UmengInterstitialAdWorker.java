/*
 * Loads a Umeng interstitial through UMUnionSdk and shows it later. loadAfterInit needs a
 * non-empty app package name. It stores the returned AdDisplay with a close listener that forwards
 * onAdClosed, then reports onAdLoaded. Any failure moves on with loadNext and a failure stat.
 * doShow sets a callback for click, show and failure events just before showing, and onDestroy
 * releases the stored display.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.message.api.UPushAdApi;
import com.umeng.union.UMUnionSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

/**
 * @Description  插屏广告拉取类
 *
 */
public class UmengInterstitialAdWorker extends BaseNativeAdLoader {

    private UPushAdApi.AdDisplay interstitialAd;

    public UmengInterstitialAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {
        // Without a loaded display, doShow does nothing and reports nothing to adListener.
        if (interstitialAd != null) {
            // The callback goes through a static UMUnionSdk call, not on the ad object. It is set
            // right before show so the events from this show reach this loader's adListener.
            UMUnionSdk.setAdCallback(new UPushAdApi.AdCallback() {
                @Override
                public void onClicked(UPushAdApi.AdType adType) {
                    LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }

                @Override
                public void onShow(UPushAdApi.AdType adType) {
                    LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                    if (adListener != null) {
                        adListener.onAdShowed();
                    }
                }

                @Override
                public void onFailure(UPushAdApi.AdType adType, String message) {
                    // The default failure handling runs first; only then is the show failure
                    // logged and reported.
                    super.onFailure(adType, message);
                    LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty("") + message);
                    if (adListener != null) {
                        adListener.onAdShowFailed();
                    }
                }
            });
            interstitialAd.show(activity);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    protected void loadAfterInit() {
        // An empty app package name fails the load at once and moves to the next source without
        // calling the SDK.
        String sAppId = SceneAdCore.getParams().getAppPackageName();
        if (TextUtils.isEmpty(sAppId)) {
            loadNext();
            loadFailStat(StringTable.resolveOrEmpty(""));
        } else {
            UMUnionSdk.getApi().loadInterstitialAd(null, new UPushAdApi.AdLoadListener<UPushAdApi.AdDisplay>() {

                @Override
                public void onSuccess(UPushAdApi.AdType adType, UPushAdApi.AdDisplay adDisplay) {
                    // A success callback that delivers no display is treated as a load failure.
                    if (adDisplay == null) {
                        loadNext();
                        loadFailStat(StringTable.resolveOrEmpty(""));
                        return;
                    }

                    LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                    interstitialAd = adDisplay;
                    // The close listener is attached at load time, separately from the callback
                    // doShow sets. Closing is therefore forwarded through the display itself.
                    interstitialAd.setAdCloseListener(new UPushAdApi.AdCloseListener() {
                        @Override
                        public void onClosed(UPushAdApi.AdType adType) {
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        }
                    });

                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }

                @Override
                public void onFailure(UPushAdApi.AdType adType, String message) {
                    // A load failure passes the SDK's message straight into the failure stat.
                    loadNext();
                    loadFailStat(message);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The base cleanup runs first. The display is then destroyed and cleared, so a later
        // doShow does nothing.
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }
}
