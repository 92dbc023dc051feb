/*
 * Loads a rewarded video through the com.kwad load manager and plays it, turning SDK callbacks
 * into IAdListener events. loadAfterInit builds the scene from BaseKsLoader and stores the first
 * returned ad and its price. doShow later attaches the interaction listener, passes the stored
 * price back as the bid eCPM and shows the video. rewardAd is the state shared by loading, showing
 * and the reflective AdInfo read used for statistics.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.reflect.Field;
import java.util.List;

public class KsRewardVideoLoader extends BaseKsLoader {
    
    /**
     * Assigned only when a load returns a usable first ad. Before that it is null.
     */
    private KsRewardVideoAd rewardAd;
    
    public KsRewardVideoLoader(Context context,
               AdSource adSource,
               PositionConfigBean.PositionConfigItem positionConfigItem,
               IAdListener listener,
               AdWorkerParams adWorkerParams,
               String sceneAdId) {
        super(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        // onError and an empty result both end in loadNext plus a failure stat, so the next source
        // is tried in either case.
        KsScene scene = buildScene().build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty("") + code + StringTable.resolveOrEmpty("") + msg);
                loadNext();
                loadFailStat(code + StringTable.resolveOrEmpty("") + msg);
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                // Only the first element is used. A null list, an empty list or a null first ad
                // all count as a failure.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    //失败
                    loadNext();
                    loadFailStat(StringTable.resolveOrEmpty(""));
                } else {
                    //成功
                    rewardAd = list.get(0);
                    // The SDK price is divided by 100 before storing, so 1500 becomes 15.0. A zero
                    // or negative price leaves curADSourceEcpmPrice untouched.
                    if (rewardAd.getECPM() > 0) {
                        setCurADSourceEcpmPrice(rewardAd.getECPM() / 100d);
                    }
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }
        });
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void doShow(Activity activity) {
        // Nothing is shown and no listener is called when no ad is loaded, the ad reports itself
        // as not enabled, or the activity is null. showLandscape(false) requests portrait
        // playback.
        if (rewardAd !=null && rewardAd.isAdEnable() && activity != null){
            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(false)
                .build();
            //激励视频回调相关监听(包含播放相关与奖励相关)
            rewardAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                    if (adListener != null){
                        adListener.onAdClicked();
                    }
                }

                @Override
                public void onPageDismiss() {
                    LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                    if (adListener != null) {
                        adListener.onRewardFinish();
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty("") + code + StringTable.resolveOrEmpty("") + extra);
                    // A playback error records a show-failure stat with the code and extra value,
                    // then tells the listener that showing failed.
                    showFailStat(code + StringTable.resolveOrEmpty("") + extra);
                    if (adListener != null) {
                        adListener.onAdShowFailed();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                    if (adListener != null) {
                        adListener.onVideoFinish();
                    }
                }

                @Override
                public void onVideoSkipToEnd(long playDuration) {
                    LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                    if (adListener != null) {
                        adListener.onSkippedVideo();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                    if (adListener != null) {
                        adListener.onAdShowed();
                    }
                }

                @Override
                public void onRewardVerify() {
                    LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                    if (adListener != null) {
                        adListener.onStimulateSuccess();
                    }
                }

                @Override
                public void onRewardStepVerify(int taskType, int currentTaskStatus) {

                }
            });
            // Multiplies the stored price by 100 and truncates it to int, so 15.0 gives 1500,
            // reversing the division done at load. Nothing is set when no positive price was
            // stored.
            if (curADSourceEcpmPrice != null && curADSourceEcpmPrice > 0){
                rewardAd.setBidEcpm((int) (curADSourceEcpmPrice * 100));
            }
            rewardAd.showRewardVideoAd(activity, videoPlayConfig);
        }
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Reads an AdInfo field from the ad object by a name taken from StringTable. Before a
        // successful load, rewardAd is null and this throws NullPointerException.
        // setAdvertisersEvent in BaseKsLoader catches that and skips the statistics.
        Field declaredField = rewardAd.getClass().getDeclaredField(StringTable.resolveOrEmpty(""));
        declaredField.setAccessible(true);
        return (AdInfo) declaredField.get(rewardAd);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
