/*
 * Loads a Kuaishou splash ad through KsAdSDK's load manager once the base loader has initialised,
 * keeps it, and later inserts its view into the banner container. Load results go to the shared
 * IAdListener and the base failure stats; loadNext moves to the next source on an error or an
 * empty result. A positive ECPM is stored as the source price. Interaction callbacks from the view
 * map onto the same listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.reflect.Field;

public class KsSplashAdLoader extends BaseKsLoader {
    /**
     * Set only by a non-null load result; doShow and getAdvertisersInformation read it.
     */
    private KsSplashScreenAd splashAd;

    public KsSplashAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        KsAdSDK.getLoadManager().loadSplashScreenAd(buildScene().build(), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // Logs the error, moves to the next source, then records the load failure with its
                // code and message.
                LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty("") + errorCode + StringTable.resolveOrEmpty("") + errorMsg);
                loadNext();
                loadFailStat(errorCode + StringTable.resolveOrEmpty("") + errorMsg);
            }

            @Override
            public void onRequestResult(int adNumber) {}

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty("") + ad);
                // A null ad is handled the same way as a load error.
                if (ad == null) {
                    loadNext();
                    loadFailStat(StringTable.resolveOrEmpty(""));
                    return;
                }
                splashAd = ad;
                // A non-positive ECPM leaves the price unset. Example: an ECPM of 1234 becomes
                // 12.34, and dividing by 100. forces a double.
                if (splashAd.getECPM() > 0) {
                    setCurADSourceEcpmPrice(splashAd.getECPM() / 100.);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // Without a loaded ad or a container, nothing is shown and the listener receives no
        // callback.
        if (splashAd != null) {
            if (params != null && params.getBannerContainer() != null) {
                showSplashAd(activity, params.getBannerContainer());
            }
        }
    }

    private void showSplashAd(Activity activity, ViewGroup viewGroup) {
        View view = splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdShowError(int code, String extra) {
                // Only logged here; the listener gets no show-failure callback.
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty("") + code + StringTable.resolveOrEmpty("") + extra);
            }

            @Override
            public void onAdShowEnd() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdShowStart() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            // Skipping ends in onAdClosed, the same as a normal end in onAdShowEnd.
            @Override
            public void onSkippedAd() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {}

            @Override
            public void onDownloadTipsDialogDismiss() {}

            @Override
            public void onDownloadTipsDialogCancel() {}

        });
        if (view != null) {
            viewGroup.addView(view);
        }
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Reads a private field of the ad's own class, named by StringTable, as an AdTemplate and
        // returns its first AdInfo. Returns null when the template is null or its list is empty.
        Field declaredField = splashAd.getClass().getDeclaredField(StringTable.resolveOrEmpty(""));
        declaredField.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) declaredField.get(splashAd);
        return adTemplate != null && adTemplate.adInfoList.size() > 0 ? adTemplate.adInfoList.get(0) : null;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
