/*
 * Loads and shows a rewarded video through RewardVideoAd and turns its callbacks into events on
 * the shared listener. A load counts as done only when the video download succeeds; at that point
 * a bidding loader also records its price. A failed request or download records the failure and
 * moves to the next loader. The show callback reports a win with the ECPM level, and a lost bid
 * reports a loss with the reason code from the base class.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

/**
 * 奖励视频广告Loader
 *
 */
public class RewardVideoLoader extends EcpmAdLoader {

    private RewardVideoAd rewardVideoAd;

    public RewardVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {

        // A new ad and callback object are made on each load and assigned to rewardVideoAd before
        // load runs, so the callbacks below can read that field.
        rewardVideoAd = new RewardVideoAd(context, positionId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }

                // The win is reported on every show, whatever the bidding mode, using the ad's
                // current ECPM level.
                if (rewardVideoAd != null) {
                    LogUtils.logd(AD_LOG_TAG, StringTable.resolveOrEmpty("") + getSource().getSourceType() + StringTable.resolveOrEmpty("") + positionId + StringTable.resolveOrEmpty("") + rewardVideoAd.getECPMLevel());
                    rewardVideoAd.biddingSuccess(rewardVideoAd.getECPMLevel());// 竞胜公布
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(float v) {
                // The float argument is not used; only the close event is forwarded.
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));

                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String reason) {
                LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty("") + reason);
                loadFailStat(reason);
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));

                // The loader signals loaded here rather than in onAdLoaded, so a show can only
                // follow a finished download. The price is stored first, so it is already set when
                // listeners react.
                if (isBidding()) {
                    double price = parseEcpm(rewardVideoAd.getECPMLevel());
                    setCurADSourceEcpmPrice(price);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                loadFailStat(StringTable.resolveOrEmpty(""));
                loadNext();
            }

            @Override
            public void playCompletion() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));

                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            // Only logged; readiness is signalled from onVideoDownloadSuccess instead.
            @Override
            public void onAdLoaded() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
            }

            @Override
            public void onAdSkip(float v) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty("") + rewardVerify);
                if (adListener != null) {
                    adListener.onRewardFinish();
                    // onRewardFinish fires on every verify callback, while onStimulateSuccess also
                    // needs a true verification.
                    if (rewardVerify) {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                        adListener.onStimulateSuccess();
                    }
                }


            }
        }, false);

        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.load();
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void biddingECPMLoss(AdLoader lowerLoader) {
        super.biddingECPMLoss(lowerLoader);

        // Skips the SDK loss report when no ad has been created yet.
        if (rewardVideoAd != null) {
            String reason = getLossReason();

            LogUtils.logd(AD_LOG_TAG, StringTable.resolveOrEmpty("") + getSource().getSourceType() + StringTable.resolveOrEmpty("") + positionId + StringTable.resolveOrEmpty("") + reason);

            rewardVideoAd.biddingFail(reason);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // loadAfterInit must have run first, since rewardVideoAd stays null until then.
        rewardVideoAd.show();
    }
}
