/*
 * Loads and shows a OneWay interstitial through the activity-based loader flow. loadAfterInit
 * creates the SDK ad for the current activity and position id, gives it a listener that turns SDK
 * events into IAdListener calls, and starts loading. doShow uses that stored ad and destroy
 * releases it, so a load must come before a show or the show is reported as failed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;

import mobi.oneway.export.Ad.OWInterstitialAd;
import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class OnewayInterstitialAdLoader extends ActivityAdLoader {

    /**
     * Set only by loadAfterInit, and stays null when no activity was available; doShow treats null
     * as not ready.
     */
    private OWInterstitialAd interstitialAd;

    public OnewayInterstitialAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
        IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        // Without an activity no SDK ad is created and no listener callback fires for this load.
        if (!hasActivity()) {
            return;
        }
        OWInterstitialAdListener owAdListener = new OWInterstitialAdListener() {
            @Override
            public void onAdReady() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdShow(String placementId) {
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onAdClick(String placementId) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(String placementId, OnewayAdCloseType closeType) {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFinish(String placementID, OnewayAdCloseType finishType, String rewardInfo) {
                // COMPLETED reports reward finish and then stimulate success, in that order; ERROR
                // becomes a show failure with code -1 instead of a listener call.
                switch (finishType) {
                    case SKIPPED:
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                        break;
                    case COMPLETED:
                        if (adListener != null) {
                            adListener.onRewardFinish();
                            adListener.onStimulateSuccess();
                        }
                        break;
                    case ERROR:
                        reportShowFailure(-1,com.obraren.vipgift.StringTable.decode(""));
                        break;
                }
            }

            @Override
            public void onSdkError(OnewaySdkError onewaySdkError, String message) {
                // loadNext is called before the failure stat is recorded with the fixed code -100
                // and the SDK message; the SDK error enum itself is not used.
                loadNext();
                loadFailStat(-100, message);
            }
        };

        interstitialAd = new OWInterstitialAd(
            activity,
            positionId,
            owAdListener
        );

        interstitialAd.loadAd();
    }

    @Override
    protected void doShow(Activity activity) {
        // Shows only when the ad exists and the SDK reports it ready; otherwise it reports show
        // failure -1, for example when doShow runs before onAdReady.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.show(activity,com.obraren.vipgift.StringTable.decode(""));
        } else {
            reportShowFailure(-1,com.obraren.vipgift.StringTable.decode(""));
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    public void destroy() {
        // Releases the SDK ad before the base class cleans up; the field is null when loading
        // never started.
        if (interstitialAd != null) {
            interstitialAd.destory();
        }
        super.destroy();
    }
}
