/*
 * Runs a OneWay rewarded video through the activity-based loader. loadAfterInit builds an
 * OWRewardedAd for the current activity and position id, with a listener that translates SDK
 * events into IAdListener calls, and then starts the load. doShow reuses that ad once it is ready,
 * and destroy frees it before the base cleanup, so the expected order is load, show, destroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;

import mobi.oneway.export.Ad.OWRewardedAd;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

/**
 * 激励视频广告加载器
 *
 */
public class OnewayRewardVideoAdLoader extends ActivityAdLoader {

    /**
     * Null until loadAfterInit runs with an activity; doShow and destroy both check for that.
     */
    private OWRewardedAd rewardedAd;

    public OnewayRewardVideoAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
            IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        // No activity means no SDK ad and no callbacks for this attempt.
        if (!hasActivity()) {
            return;
        }

        OWRewardedAdListener owAdListener = new OWRewardedAdListener() {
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
                // A completed view fires onRewardFinish and then onStimulateSuccess. A skip fires
                // only onSkippedVideo, with no reward, and ERROR is turned into reportShowFailure
                // with code -1.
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
                // loadNext runs first, and then the load failure stat is logged with code -100 and
                // the SDK's message text.
                loadNext();
                loadFailStat(-100, message);
            }
        };

        rewardedAd = new OWRewardedAd(
            activity,
            positionId,
            owAdListener
        );
        rewardedAd.loadAd();
    }

    @Override
    protected void doShow(Activity activity) {
        // For example, doShow called before onAdReady finds isReady false and reports failure -1
        // without showing.
        if (rewardedAd != null && rewardedAd.isReady()) {
            rewardedAd.show(activity,com.obraren.vipgift.StringTable.decode(""));
        } else {
            reportShowFailure(-1,com.obraren.vipgift.StringTable.decode(""));
        }
    }

    @Override
    public void destroy() {
        // Frees the SDK ad first; super.destroy runs whether or not an ad was created.
        if (rewardedAd != null) {
            rewardedAd.destory();
        }
        super.destroy();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        // Marks this loader as reward video for the base class.
        return AdSourceType.REWARD_VIDEO;
    }
}
