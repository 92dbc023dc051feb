/*
 * Loads and shows a Pangle reward video ad through the bidding flow of BaseBiddingAdLoader. loadAd
 * passes the base class's createAdSlot straight to the SDK instead of building its own slot. On
 * load the ad is stored in rewardVideoAd, and one RewardAdInteractionListener is built and kept in
 * rewardInteractionListener. That listener forwards show, click, close, completion, skip, playback
 * error and reward verification to adListener, and shows or hides the VideoAdFloatController tip.
 * doShow sets the stored listener again before showing, and readAdvertiserJson needs a loaded ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obraren.sceneadsdk.adcore.ad.controller.VideoAdFloatController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 穿山甲竞价模式激励视频
 */
public class RewardVideoAdWorker extends BaseBiddingAdLoader {

    /**
     * Ad from the latest successful load; read by doShow and readAdvertiserJson.
     */
    private TTRewardVideoAd rewardVideoAd;

    /**
     * Built once per successful load and kept so doShow can attach it again right before each
     * show.
     */
    private TTRewardVideoAd.RewardAdInteractionListener rewardInteractionListener;

    public RewardVideoAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem adPositionItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, adPositionItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected String getBiddingToken() {
        // The token uses the same createAdSlot as loadAd, with flags true and 7.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 7);
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void loadAd() {
        // Unlike the other formats, no builder is used here; the slot comes entirely from
        // createAdSlot.
        createTtAdNative().loadRewardVideoAd(createAdSlot(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int errorCode, final String message) {
                // Logs the worker, scene id, position id, code and message, then tries the next
                // source before recording the fail stat.
                LogUtils.loge(AD_LOG_TAG, RewardVideoAdWorker.this.toString() + StringTable.resolveOrEmpty("") + sceneAdId + StringTable.resolveOrEmpty("") + positionId + StringTable.resolveOrEmpty("") + errorCode+StringTable.resolveOrEmpty("")+message);
                loadNext();
                loadFailStat(errorCode+StringTable.resolveOrEmpty("")+message);
            }

            // Caching needs no handling; readiness is reported from onRewardVideoAdLoad.
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd cachedAd) {

            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd rewardVideoAd) {
                LogUtils.logi(AD_LOG_TAG, RewardVideoAdWorker.this.toString() + StringTable.resolveOrEmpty("") + sceneAdId+StringTable.resolveOrEmpty("")+positionId);
                // The parameter shadows the field, so the qualified this is needed to store it.
                RewardVideoAdWorker.this.rewardVideoAd = rewardVideoAd;
                applyExtras(rewardVideoAd.getMediaExtraInfo());
                rewardVideoAd.setDownloadListener(new AdDownloadListener(RewardVideoAdWorker.this));
                rewardInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty("") + sceneAdId + StringTable.resolveOrEmpty("") + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        // Shows the tip text from params, or an empty tip when params is null.
                        VideoAdFloatController.getIns(application).showTip(params != null ? params.getVideoTips() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(AD_LOG_TAG, RewardVideoAdWorker.this.toString() + StringTable.resolveOrEmpty(""));
                        if (adListener != null) {
                            // onRewardFinish always precedes onAdClosed when the listener is set.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG, RewardVideoAdWorker.this.toString() + StringTable.resolveOrEmpty(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                        // Completion hides the tip shown in onAdShow.
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    @Override
                    public void onVideoError() {
                        LogUtils.logi(AD_LOG_TAG, RewardVideoAdWorker.this.toString() + StringTable.resolveOrEmpty("") + sceneAdId + StringTable.resolveOrEmpty("") + positionId);
                        // A playback error hides the tip, records a show failure and reports
                        // onAdShowFailed; it does not call loadNext.
                        VideoAdFloatController.getIns(application).hideTip();
                        showFailStat(StringTable.resolveOrEmpty(""));
                        if (adListener != null) {
                            adListener.onAdShowFailed();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        // Skipping also hides the tip before the skip is forwarded.
                        VideoAdFloatController.getIns(application).hideTip();
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode,String errorMsg) {
                        LogUtils.logi(AD_LOG_TAG,StringTable.resolveOrEmpty(""));
                        // Reward success is forwarded only when the SDK verifies the reward; the
                        // amount, name and error details are not passed on.
                        if (adListener != null && rewardVerify) {
                            adListener.onStimulateSuccess();
                        }
                    }
                };
                // The listener is attached at load time as well, so events fire even if the ad is
                // shown by other code.
                rewardVideoAd.setRewardAdInteractionListener(rewardInteractionListener);
                // Loaded is reported as soon as the ad object arrives, without waiting for the
                // cache callbacks.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected void doShow(final Activity activity) {
        if (rewardVideoAd != null && activity != null) {
            // Needs a loaded ad and an activity; otherwise the call does nothing. The stored
            // listener is set again so its callbacks stay attached for this show.
            rewardVideoAd.setRewardAdInteractionListener(rewardInteractionListener);
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Delegates to readAdvertiserJson, which throws NullPointerException before any load.
        return readAdvertiserJson();
    }

    /**
     * Reads a field named by a StringTable entry from the concrete ad class, then invokes a
     * no-argument method of the same kind on its value and casts the result to JSONObject. Any
     * missing member, null holder or result of another type throws to the caller.
     */
    protected JSONObject readAdvertiserJson() throws Throwable {
        JSONObject jsonObject=null;
        // 通过反射读取广告对象内部持有的广告信息对象
        Field infoField = rewardVideoAd.getClass().getDeclaredField(StringTable.resolveOrEmpty(""));
        infoField.setAccessible(true);
        Object infoHolder = infoField.get(rewardVideoAd);
        // 调用其内部方法取得广告信息 JSONObject
        Method infoGetter = infoHolder.getClass().getDeclaredMethod(StringTable.resolveOrEmpty(""));
        jsonObject=(JSONObject)infoGetter.invoke(infoHolder);
        return jsonObject;
    }
}
