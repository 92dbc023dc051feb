/*
 * Requests one interstitial ad from KsAdSDK and shows it full screen on a given activity.
 * loadAfterInit starts the request. A failure or an empty result moves on through loadNext and
 * records a fail stat. A success keeps the first ad, forwards its click, show, close and skip
 * events to adListener, stores its ECPM as the current price, and then signals onAdLoaded. doShow
 * turns that price back into a bid, builds a play config that honours mutedConfig, and shows the
 * ad. getAdvertisersInformation reads the ad's first AdInfo by reflection and so needs a prior
 * successful load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.reflect.Field;
import java.util.List;

public class InterstitialAdLoader extends BaseKsLoader {

    /**
     * Null until the load callback succeeds. doShow checks it for null, but
     * getAdvertisersInformation dereferences it directly.
     */
    private KsInterstitialAd interstitialAd;

    public InterstitialAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        // Uses the same scene builder as the other loaders; results arrive only through this
        // listener.
        KsAdSDK.getLoadManager().loadInterstitialAd(buildScene().build(), new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int errorCode, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty("") + errorCode + StringTable.resolveOrEmpty("") + msg);
                // Hands over to loadNext first, then records the failure as the error code and
                // message joined by a StringTable text.
                loadNext();
                loadFailStat(errorCode + StringTable.resolveOrEmpty("") + msg);

            }

            @Override
            public void onRequestResult(int adNumber) {
                // Only logs how many ads the request reported; loading continues in
                // onInterstitialAdLoad.
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty("") + adNumber);
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty("") + list);
                // Only a null or empty list is treated as failure here; a null first element is
                // not tested.
                if (list == null || list.size() == 0) {
                    loadNext();
                    loadFailStat(StringTable.resolveOrEmpty(""));
                    return;
                }
                // Only the first ad is used and any others are dropped.
                interstitialAd = list.get(0);
                // Click, show, close and skip are forwarded to adListener when it is set. Page
                // dismiss and the video playback callbacks are only logged.
                interstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onPageDismiss() {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        // Logs the playback error's code and extra value; nothing is forwarded and
                        // the load state is unchanged.
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty("") + code + StringTable.resolveOrEmpty("") + extra);
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));

                    }

                    @Override
                    public void onVideoPlayStart() {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                    }

                    @Override
                    public void onSkippedAd() {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                        if (adListener != null) {
                            // A skip is reported to the listener as a skipped video.
                            adListener.onSkippedVideo();
                        }
                    }
                });
                // The price is getECPM over 100, so 800 becomes 8.0. A zero or negative value
                // keeps the price already set.
                if (interstitialAd.getECPM() > 0) {
                    setCurADSourceEcpmPrice(interstitialAd.getECPM() / 100.);
                }
                if (adListener != null) {
                    // Called last, after the listener and price are set, so showing right away is
                    // possible.
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected AdSourceType getAdSourceType() {
        // Marks this loader's source type as INTERACTION, unlike the draw loader, which does not
        // override it here.
        return AdSourceType.INTERACTION;
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Reflection on a non-public field named by a StringTable entry. A missing field or a
        // failed cast is thrown to the caller, as the throws clause allows.
        Field declaredField = interstitialAd.getClass().getDeclaredField(StringTable.resolveOrEmpty(""));
        declaredField.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) declaredField.get(interstitialAd);
        // Returns the first AdInfo, or null for a null template or an empty list.
        return adTemplate != null && adTemplate.adInfoList.size() > 0 ?
                adTemplate.adInfoList.get(0) : null;
    }

    @Override
    protected void doShow(Activity activity) {
        // Without a loaded ad or an activity the call is silently skipped.
        if (interstitialAd != null && activity != null) {
            if (curADSourceEcpmPrice != null && curADSourceEcpmPrice > 0) {
                // Multiplies the stored price back up: 8.0 times 100 gives a bid of 800, truncated
                // by the int cast.
                interstitialAd.setBidEcpm((int) (curADSourceEcpmPrice * 100));
            }
            // A fresh config is built on each show, so sound settings from an earlier show do not
            // carry over.
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().build();
            // 0 keeps the SDK default; 1 turns the sound off, anything else turns it on
            if (mutedConfig != 0) {
                config.setVideoSoundEnable(mutedConfig != 1);
            }
            // No container is needed; the ad is shown using the given activity and the config.
            interstitialAd.showInterstitialAd(activity, config);
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // The load callback records an ECPM price, so this loader reports ECPM support.
        return true;
    }

}
