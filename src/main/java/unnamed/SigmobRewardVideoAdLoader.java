/*
 * Loads and shows a Sigmob rewarded video, using either a plain or a bidding ad object depending
 * on whether bidToken is set. loadAd builds one listener that passes Sigmob callbacks on to
 * adListener. On load errors that listener moves to the next source and records a failure stat.
 * doShow shows whichever of the two ad objects is ready. destroy drops the listener and both ad
 * references.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.bidding.WindBiddingRewardedAd;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.util.HashMap;
import java.util.Map;

public class SigmobRewardVideoAdLoader extends BaseSigmobLoader {

    private WindRewardedVideoAd rewardVideoAd;
    private WindBiddingRewardedAd biddingRewardAd;
    private WindRewardedVideoAdListener videoListener;
    private WindRewardAdRequest rewardRequest;

    public SigmobRewardVideoAdLoader(
            Context context,
            AdSource source,
            PositionConfigBean.PositionConfigItem item,
            IAdListener object,
            AdWorkerParams params,
            String sceneAdId
    ) {
        super(context, source, item, object, params, sceneAdId);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected void loadAd() {
        // Without an activity the Sigmob ad objects cannot be built, so the load fails at once.
        // The loader hands over to the next source and records a load failure. In debug builds
        // only, it also shows a toast with sceneAdId and the message.
        if (activity == null) {
            String message = StringTable.resolveOrEmpty("");
            LogUtils.logi(AD_LOG_TAG, message);
            loadNext();
            loadFailStat(message);
            if (SceneAdCore.getParams().isDebug()) {
                Toast.makeText(context, StringTable.resolveOrEmpty("") + sceneAdId + " " + message, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // One listener serves both ad kinds. It is kept in a field so doShow can attach it again
        // just before showing.
        this.videoListener = new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdPreLoadSuccess(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
            }

            @Override
            public void onVideoAdPreLoadFail(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
            }

            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoAdPlayStart(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onVideoAdPlayEnd(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onVideoAdClicked(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {

                // isComplete decides both which line is logged and whether a reward success is
                // reported below.
                if (windRewardInfo.isComplete()) {
                    LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                } else {
                    LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                }

                // The close callbacks come in a fixed order: onRewardFinish always, then
                // onStimulateSuccess only for a completed video, then onAdClosed. For example, a
                // video closed before it completes yields onRewardFinish and onAdClosed but no
                // onStimulateSuccess.
                if (adListener != null) {
                    adListener.onRewardFinish();
                    if (windRewardInfo.isComplete()) {
                        adListener.onStimulateSuccess();
                    }
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
                // The message starts as the resolved default. When an error object is given, it
                // becomes the error code, a separator and the error's text. A load error calls
                // loadNext before the failure stat is recorded.
                String message = StringTable.resolveOrEmpty("");
                if (windAdError != null) {
                    message = windAdError.getErrorCode() + StringTable.resolveOrEmpty("") + windAdError.toString();
                }
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty("") + message);
                loadNext();
                loadFailStat(message);
            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
                // A play error counts as a show failure, not a load failure. It records a show
                // stat and tells adListener, and it does not call loadNext.
                String message = StringTable.resolveOrEmpty("");
                if (windAdError != null) {
                    message = windAdError.getErrorCode() + StringTable.resolveOrEmpty("") + windAdError.toString();
                }
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty("") + message);
                showFailStat(message);
                if (adListener != null) {
                    adListener.onAdShowFailed();
                }
            }
        };

        // The reward callback extra data is parsed as a JSON object into a map. The map goes into
        // one request, together with positionId and the reward user id, and both ad kinds share
        // that request.
        Map<String, Object> jsonObjectMap = JSON.parseObject(makeRewardCallbackExtraData(),
                new TypeReference<HashMap<String, Object>>() {
                });
        rewardRequest = new WindRewardAdRequest(positionId, makeRewardCallbackUserid(), jsonObjectMap);

        // A null or empty bidToken selects the plain rewarded ad, which loads with no argument;
        // any other value loads the bidding ad with that token.
        if (TextUtils.isEmpty(bidToken)) {
            rewardVideoAd = new WindRewardedVideoAd(activity, rewardRequest);
            rewardVideoAd.setWindRewardedVideoAdListener(videoListener);
            rewardVideoAd.loadAd();
        } else {
            biddingRewardAd = new WindBiddingRewardedAd(activity, rewardRequest);
            biddingRewardAd.setWindRewardedVideoAdListener(videoListener);
            biddingRewardAd.loadAd(bidToken);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // The plain ad is tried first, and the bidding ad only when the plain one is null or not
        // ready. A successful show returns at once.
        try {
            if (rewardVideoAd != null && rewardVideoAd.isReady()) {
                rewardVideoAd.setWindRewardedVideoAdListener(videoListener);
                HashMap<String, String> options = new HashMap<>();
                rewardVideoAd.show(activity, options);
                return;
            }
            if (biddingRewardAd != null && biddingRewardAd.isReady()) {
                biddingRewardAd.setWindRewardedVideoAdListener(videoListener);
                HashMap<String, String> options = new HashMap<>();
                biddingRewardAd.show(activity, options);
                return;
            }
        } catch (Exception e) {
            // An exception records a show stat with its message. It then falls through to the same
            // show-failed report used when no ad is ready.
            showFailStat(e.getMessage());
        }
        // Reached when neither ad object is ready or when showing threw.
        if (adListener != null) {
            adListener.onAdShowFailed();
        }
    }

    @Override
    public void destroy() {
        // The base cleanup runs first. Clearing the references means a later doShow finds no ad
        // and takes the show-failed branch.
        super.destroy();
        videoListener = null;
        rewardVideoAd = null;
        biddingRewardAd = null;
    }

    @Override
    protected boolean isVideo() {
        return true;
    }
}
