/*
 * Loads a Baidu express interstitial through the loadAfterInit hook of EcpmAdLoader and maps the
 * SDK callbacks onto the shared IAdListener. A load counts as successful only when the video
 * download succeeds; onADLoaded just logs. Every failed load, no-ad or video download failure
 * records a failure stat and then calls loadNext, so the next source is tried. When this source
 * loses a bid, the loss reason is passed to the SDK. doShow shows the ad only when the SDK reports
 * it ready and otherwise reports a show failure.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

public class BaiduInterstitialAdLoader extends EcpmAdLoader {
    public BaiduInterstitialAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionThirdConfig, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionThirdConfig, adListener, params, sceneAdId);
    }

    /**
     * Created anew by each loadAfterInit; biddingECPMLoss and doShow check it for null because
     * neither can assume a load has started.
     */
    private ExpressInterstitialAd interstitialAd;

    @Override
    protected void loadAfterInit() {
        // application and positionId are inherited fields filled in by the base loader.
        interstitialAd = new ExpressInterstitialAd(application, positionId);
        interstitialAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onADLoaded() {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose() {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(int code, String errorMsg) {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                // Failure handling is the same as onNoAd: record the stat, then move to the next
                // source.
                loadFailStat(code, errorMsg);
                loadNext();
            }

            @Override
            public void onNoAd(int code, String errorMsg) {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                loadFailStat(code, errorMsg);
                loadNext();
            }

            @Override
            public void onADExposed() {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADExposureFailed() {
                // An exposure failure is reported as a show failure with code -100.
                reportShowFailed(-100, StringTable.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                // The log line is inside the listener check, so without a listener nothing is
                // logged either.
                if (adListener != null) {
                    LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                // No SDK error code comes with this callback, so the message-only stat overload is
                // used.
                loadFailStat(StringTable.decode(""));
                loadNext();
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
            }

        });
        interstitialAd.load();
    }

    @Override
    protected void biddingECPMLoss(AdLoader curADSource) {
        // The base bookkeeping runs first, then the SDK gets the loss reason.
        super.biddingECPMLoss(curADSource);
        if (interstitialAd != null) {
            String lossReason = getLossReason();
            interstitialAd.biddingFail(lossReason);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // If the ad is not ready, a show failure with code -100 is reported instead.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.show(activity);
        } else {
            reportShowFailed(-100, StringTable.decode(""));
        }
    }
}
