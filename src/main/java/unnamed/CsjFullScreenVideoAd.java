/*
 * Loads and shows a full-screen video ad through TTAdNative, for use in bidding. loadAd requests
 * the ad with a new slot. On success it stores the ad, passes the ad's media extras to
 * applyExtras, attaches a download listener, and builds an interaction listener that forwards
 * show, click, close, completion and skip events to adListener. onAdLoaded is called only after
 * this wiring is done. doShow then reuses the stored ad and listener. Advertiser details are read
 * by reflection from the loaded ad object.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obraren.sceneadsdk.adcore.ad.controller.VideoAdFloatController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 穿山甲全屏广告
 *
 */
public class CsjFullScreenVideoAd extends BaseBiddingAdLoader{

    private TTFullScreenVideoAd fullScreenVideoAd;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;


    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        return reflectAdvertiserJson();
    }



    public CsjFullScreenVideoAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected String getBiddingToken() {
        // Builds a new slot for the token request rather than reusing one from loadAd.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 8);
    }

    @Override
    protected void loadAd() {
        createTtAdNative().loadFullScreenVideoAd(createAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, toString() + com.obraren.vipgift.StringTable.decode("") + sceneAdId + com.obraren.vipgift.StringTable.decode("") + positionId + com.obraren.vipgift.StringTable.decode("") + code + com.obraren.vipgift.StringTable.decode("") + message);
                // On a load error the waterfall moves on before the failure is recorded as code
                // plus message.
                loadNext();
                loadFailStat(code + com.obraren.vipgift.StringTable.decode("") + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogUtils.logi(AD_LOG_TAG, toString() + com.obraren.vipgift.StringTable.decode("") + sceneAdId + com.obraren.vipgift.StringTable.decode("") + positionId);
                fullScreenVideoAd = ttFullScreenVideoAd;

                // Extras are applied before adListener hears about the load, so they are already
                // set when the caller reacts.
                applyExtras(fullScreenVideoAd.getMediaExtraInfo());

                fullScreenVideoAd.setDownloadListener(new AdDownloadListener(CsjFullScreenVideoAd.this));

                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, com.obraren.vipgift.StringTable.decode("") + sceneAdId + com.obraren.vipgift.StringTable.decode("") + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        // Shows the floating tip with the params' video tip text, or an empty
                        // string when params is null; onVideoComplete hides it again.
                        VideoAdFloatController.getIns(application).showTip(params != null ? params.getVideoTips() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(AD_LOG_TAG, com.obraren.vipgift.StringTable.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(AD_LOG_TAG, com.obraren.vipgift.StringTable.decode(""));
                        // onRewardFinish is sent before onAdClosed, so listeners see the reward
                        // finish first when the ad is closed.
                        if (adListener != null) {
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG, com.obraren.vipgift.StringTable.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(AD_LOG_TAG, com.obraren.vipgift.StringTable.decode(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }
                };
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);

                // Sent last, so a caller that shows the ad straight away finds the ad and its
                // listener already in place.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.logi(AD_LOG_TAG, toString() + com.obraren.vipgift.StringTable.decode(""));
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }
        });
    }


    @Override
    protected void doShow(Activity activity) {
        // Does nothing when no ad has loaded yet or no Activity is given; the listener is set
        // again from the stored field before the ad is shown.
        if (fullScreenVideoAd != null && activity != null) {
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenVideoAd.showFullScreenVideoAd(activity);
        }
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    protected JSONObject reflectAdvertiserJson() throws Throwable {

            // getDeclaredField looks only at the ad's runtime class, not at its superclasses; the
            // field named by StringTable is made accessible and read.
            Field field = fullScreenVideoAd.getClass().getDeclaredField(com.obraren.vipgift.StringTable.decode(""));
            field.setAccessible(true);
            Object obj = field.get(fullScreenVideoAd);

            // Invokes a no-argument method declared on the held object; a result that is not a
            // JSONObject makes the cast throw, which getAdvertisersInformation passes on.
            Method method = obj.getClass().getDeclaredMethod(com.obraren.vipgift.StringTable.decode(""));
            return (JSONObject) method.invoke(obj);

    }

}
