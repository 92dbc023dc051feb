/*
 * Serves the rewarded-video slot using Kuaishou's full-screen video API and reports itself as
 * AdSourceType.REWARD_VIDEO. loadAfterInit keeps the first ad returned and stores its eCPM divided
 * by 100; an error or an empty result calls loadNext and then loadFailStat. doShow needs a loaded,
 * enabled ad and an activity. It writes the price back as a bid and registers the event listener
 * before starting portrait playback. Closing the page is what reports the reward, through
 * onRewardFinish followed by onAdClosed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手激励视频广告
 */
public class KsRewardVideoSource extends BaseKsLoader{

    /**
     * A full-screen video ad object, filled only by a successful load.
     */
    private KsFullScreenVideoAd videoAd;

    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public KsRewardVideoSource(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem config, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, config, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildScene().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringTable.decode("") + code + StringTable.decode("") + msg);
                // The chain moves to the next source before the failure string is recorded.
                loadNext();
                loadFailStat(code + StringTable.decode("") + msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                LogUtils.loge(AD_LOG_TAG, StringTable.decode(""));
                // A null or empty list, or a null first element, counts as a failed load.
                if (list != null && list.size() > 0 && list.get(0) != null){
                    videoAd = list.get(0);
                    // A non-positive eCPM keeps the previous price; 1500 would be stored as 15.0.
                    if (videoAd.getECPM() > 0) {
                        setCurADSourceEcpmPrice(videoAd.getECPM() / 100d);
                    }
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }else {
                    loadNext();
                    loadFailStat(StringTable.decode(""));
                }
            }

            @Override
            public void onRequestResult(int adNumber) {

            }
        });
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected void doShow(Activity activity) {
        // If the ad is not enabled, or no activity is given, nothing is shown and no callback is
        // fired.
        if(videoAd != null && videoAd.isAdEnable() && activity != null){
            KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();
            if(curADSourceEcpmPrice != null && curADSourceEcpmPrice > 0){
                // The price is converted back to SDK units, e.g. 15.0 becomes 1500, truncating any
                // fraction.
                videoAd.setBidEcpm((int) (curADSourceEcpmPrice * 100));
            }
            videoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }

                @Override
                public void onPageDismiss() {
                    LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                    if (adListener != null) {
                        // The reward is reported on every dismiss, including after a skip, and
                        // always before the close.
                        adListener.onRewardFinish();
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onVideoPlayError(int code, int msg) {
                    // A playback error is only logged; adListener is not told, so the slot only
                    // hears a close if the page is later dismissed.
                    LogUtils.logi(AD_LOG_TAG, StringTable.decode("") + code + StringTable.decode("") + msg);
                }

                @Override
                public void onVideoPlayEnd() {
                    LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                    if (adListener != null) {
                        adListener.onVideoFinish();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                    if (adListener != null) {
                        // Playback start is what counts as the ad being shown.
                        adListener.onAdShowed();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                    if (adListener != null) {
                        adListener.onSkippedVideo();
                    }
                }
            });
            videoAd.showFullScreenVideoAd(activity, playConfig);
        }
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // getDeclaredField looks only at the ad's runtime class; a missing field or a value of
        // another type throws out of this method.
        Field f = videoAd.getClass().getDeclaredField(StringTable.decode(""));
        f.setAccessible(true);
        return (AdInfo) f.get(videoAd);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
