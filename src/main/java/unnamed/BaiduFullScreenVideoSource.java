/*
 * Wraps Baidu's full-screen video ad as an EcpmAdLoader. loadAfterInit builds a FullScreenVideoAd
 * with a listener and starts the load, and the SDK callbacks are relayed to adListener. Success
 * reaches the caller only once the video is cached. An ad failure or a cache failure records the
 * reason and falls through to the next source with loadNext. In bidding mode the price is stored
 * at cache time, the win is reported on display, and a loss goes back to Baidu through
 * biddingECPMLoss.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

/**
 * 百度全屏视频
 */
public class BaiduFullScreenVideoSource extends EcpmAdLoader{

    /**
     * Assigned in loadAfterInit, and doShow and the bidding callbacks act on the latest instance
     * created there.
     */
    private FullScreenVideoAd fullScreenVideoAd;

    public BaiduFullScreenVideoSource(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        // The callbacks read this field rather than a local, so they act on the instance assigned
        // here. onAdShow still guards it against null.
        fullScreenVideoAd = new FullScreenVideoAd(context, positionId, new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdShow() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }

                // The win is reported on display, with Baidu's own ECPM level passed as the
                // winning price.
                if (isBidding() && fullScreenVideoAd != null) {
                    LogUtils.logd(AD_LOG_TAG, StringTable.resolveOrEmpty("") + getSource().getSourceType() + StringTable.resolveOrEmpty("") + positionId + StringTable.resolveOrEmpty("") + fullScreenVideoAd.getECPMLevel());
                    fullScreenVideoAd.biddingSuccess(fullScreenVideoAd.getECPMLevel());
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
            public void onAdClose(float progress) {
                // The close progress value is not forwarded; the listener only gets onAdClosed.
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String reason) {
                // The reason string is logged and recorded as a load failure before the next
                // source is tried.
                LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty("") + reason);
                loadFailStat(reason);

                // 加载下一个广告平台
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                // The bidding price is stored before onAdLoaded is sent, so the price is in place
                // when the caller learns of the load.
                if (isBidding()) {
                    double ecpm = parseEcpm(fullScreenVideoAd.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpm);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                // A failed video cache is treated as a load failure, so this source gives up and
                // the next one is tried.
                LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                loadFailStat(StringTable.resolveOrEmpty(""));

                // 加载下一个广告平台
                loadNext();
            }

            @Override
            public void playCompletion() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onAdLoaded() {
                // The SDK's own loaded event is only logged; readiness is reported from
                // onVideoDownloadSuccess instead.
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
            }

            @Override
            public void onAdSkip(float progress) {
                // A skip maps to onSkippedVideo, and the progress value is dropped.
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }
        }, false);

        // Starts the load, and results come back through the listener above.
        fullScreenVideoAd.load();
    }

    @Override
    protected void biddingECPMLoss(AdLoader loserAdLoader) {
        // Base loss handling runs first, then Baidu gets the loss reason if an ad object was
        // created.
        super.biddingECPMLoss(loserAdLoader);
        if (fullScreenVideoAd != null) {
            String lossReason = getLossReason();
            fullScreenVideoAd.biddingFail(lossReason);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected void doShow(Activity activity) {
        // Needs loadAfterInit to have run, since the ad object only exists after it.
        fullScreenVideoAd.show();
    }
}
