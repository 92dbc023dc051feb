/*
 * Wraps Baidu's reward video ad as an EcpmAdLoader. loadAfterInit creates a RewardVideoAd with a
 * listener, sets a download confirm policy and starts the load. Readiness reaches adListener only
 * once the video is cached, while an ad failure or cache failure is recorded and handed to
 * loadNext. Show, click, close, finish and skip events are relayed to adListener. In bidding mode
 * the price is stored on cache success, the win is reported when the ad is shown, and a loss goes
 * back to Baidu through biddingECPMLoss.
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
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

public class BaiduRewardVideoSource extends EcpmAdLoader{

    /**
     * Replaced on each loadAfterInit, and doShow and the bidding callbacks act on the latest
     * instance.
     */
    private RewardVideoAd rewardVideoAd;

    public BaiduRewardVideoSource(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        // The callbacks read the field rather than a local, so they act on the instance assigned
        // here.
        rewardVideoAd = new RewardVideoAd(context, positionId, new RewardVideoAd.RewardVideoAdListener() {
            /**
             * 激励广告展示
             */
            @Override
            public void onAdShow() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }

                // The win is reported at display time with Baidu's ECPM level as the price. The
                // null check guards the field read inside the callback.
                if (isBidding() && rewardVideoAd != null) {
                    LogUtils.logd(AD_LOG_TAG, StringTable.resolveOrEmpty("") + getSource().getSourceType() + StringTable.resolveOrEmpty("") + positionId + StringTable.resolveOrEmpty("") + rewardVideoAd.getECPMLevel());
                    rewardVideoAd.biddingSuccess(rewardVideoAd.getECPMLevel());
                }
            }

            /**
             * 激励广告被点击
             */
            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            /**
             * 激励广告被关闭
             */
            @Override
            public void onAdClose(float progress) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            /**
             * 激励广告播放出错
             *
             * @param reason 错误说明
             */
            @Override
            public void onAdFailed(String reason) {
                LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty("") + reason);
                // Handled as a load failure: the reason is recorded and the next source is tried.
                loadFailStat(reason);

                // 加载下一个广告平台
                loadNext();
            }

            /**
             * 激励广告缓存成功
             */
            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                // The price is stored before onAdLoaded goes out, so the caller sees a priced ad
                // when it learns of the load.
                if (isBidding()) {
                    double ecpm = parseEcpm(rewardVideoAd.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpm);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            /**
             * 激励广告缓存失败
             */
            @Override
            public void onVideoDownloadFailed() {
                // A cache failure counts as a load failure, so this source gives up and the next
                // one is tried.
                LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                loadFailStat(StringTable.resolveOrEmpty(""));

                // 加载下一个广告平台
                loadNext();
            }

            /**
             * 激励广告播放结束
             */
            @Override
            public void playCompletion() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            /**
             * 广告奖励验证
             *
             * @param verified 是否有效
             */
            @Override
            public void onRewardVerify(boolean verified) {
            }

            @Override
            public void onAdLoaded() {
                // The SDK's own loaded event is only logged; readiness comes from
                // onVideoDownloadSuccess.
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
            }

            @Override
            public void onAdSkip(float progress) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                // The skip progress is dropped and only onSkippedVideo is forwarded.
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

        }, false);
        // The policy is set on the ad before load() starts the request.
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.load();
    }

    @Override
    protected void biddingECPMLoss(AdLoader loserAdLoader) {
        // Base loss handling runs first, then the loss reason goes to Baidu if an ad object
        // exists.
        super.biddingECPMLoss(loserAdLoader);
        if (rewardVideoAd != null) {
            String lossReason = getLossReason();
            rewardVideoAd.biddingFail(lossReason);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected void doShow(Activity activity) {
        // Depends on loadAfterInit having created rewardVideoAd, and no readiness check is made
        // here.
        rewardVideoAd.show();
    }
}
