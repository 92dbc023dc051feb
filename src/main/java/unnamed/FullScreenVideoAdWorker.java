/*
 * Loads and shows a Pangle full-screen video ad through the bidding flow of BaseBiddingAdLoader.
 * loadAd builds a fixed-size slot, adds the bid token when present, and on load keeps the ad in
 * fullScreenAd. It then wires the download and interaction listeners and reports onAdLoaded right
 * away, without waiting for the cache callbacks. The interaction listener forwards show, click,
 * skip, completion and close to adListener and shows or hides the VideoAdFloatController tip.
 * doShow and readAdvertiserJson depend on a prior successful load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obraren.sceneadsdk.adcore.ad.controller.VideoAdFloatController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 穿山甲竞价模式全屏视频
 */
public class FullScreenVideoAdWorker extends BaseBiddingAdLoader {

    /**
     * Ad from the latest successful load, used by doShow and readAdvertiserJson.
     */
    private TTFullScreenVideoAd fullScreenAd;

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Delegates to readAdvertiserJson, so it throws NullPointerException before any load, and
        // reflection errors propagate.
        return readAdvertiserJson();
    }

    public FullScreenVideoAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem adPositionItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, adPositionItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected String getBiddingToken() {
        // The token is built from the base class's createAdSlot with flags true and 8, independent
        // of the slot built in loadAd.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 8);
    }

    @Override
    protected boolean isVideo() {
        // Marks this worker as a video ad for the base class.
        return true;
    }

    @Override
    protected void loadAd() {
        // Uses a fixed 500x500 dp express size instead of measuring a container, and passes
        // orientation code 1 unchanged.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                /*期望模板广告view的大小,单位dp*/
                .setExpressViewAcceptedSize(500, 500)
                //是否支持 DeepLink
                .setSupportDeepLink(true)
                //设置横竖屏
                .setOrientation(1);
        // The bid is attached only when a non-empty token exists.
        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }
        createTtAdNative().loadFullScreenVideoAd(builder.build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Logs the worker, scene id, position id, code and message, then moves to the next
                // source before recording the fail stat.
                LogUtils.loge(AD_LOG_TAG, toString() + StringTable.resolveOrEmpty("") + sceneAdId + StringTable.resolveOrEmpty("") + positionId + StringTable.resolveOrEmpty("") + code+StringTable.resolveOrEmpty("")+message);
                loadNext();
                loadFailStat(code+StringTable.resolveOrEmpty("")+message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.logi(AD_LOG_TAG, toString() + StringTable.resolveOrEmpty("") + sceneAdId+StringTable.resolveOrEmpty("")+positionId);
                // The callback delivers a single ad, so there is no list to check; any previous ad
                // reference is replaced.
                fullScreenAd = ad;
                applyExtras(fullScreenAd.getMediaExtraInfo());
                fullScreenAd.setDownloadListener(new AdDownloadListener(FullScreenVideoAdWorker.this));
                fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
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
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                        if (adListener != null) {
                            // onRewardFinish always fires before onAdClosed when the listener is
                            // set, even for this non-reward format.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                        // Completion hides the floating tip that was shown in onAdShow.
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }
                });
                // Loaded is reported as soon as the ad object arrives; the cached callbacks below
                // only log or do nothing.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.logi(AD_LOG_TAG, toString() + StringTable.resolveOrEmpty(""));
            }

            // No action here; readiness has already been reported from onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd fullScreenVideoAd) {

            }
        });
    }

    @Override
    protected void doShow(final Activity activity) {
        // Needs both a loaded ad and an activity; otherwise the call does nothing. The RitScenes
        // value is passed as the scene, with no custom scene name.
        if (fullScreenAd != null && activity != null) {
            fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        // Reports this worker's source type as a full-screen video.
        return AdSourceType.FULL_VIDEO;
    }

    /**
     * Reads a field named by a StringTable entry from the concrete ad class, then invokes a
     * no-argument method of the same kind on its value and casts the result to JSONObject.
     * getDeclaredField only sees fields declared on that class, so a changed SDK layout throws
     * here.
     */
    protected JSONObject readAdvertiserJson() throws Throwable {
        JSONObject jsonObject=null;
        // 通过反射读取广告对象内部持有的广告信息对象
        Field infoField=fullScreenAd.getClass().getDeclaredField(StringTable.resolveOrEmpty(""));
        infoField.setAccessible(true);
        Object infoHolder=infoField.get(fullScreenAd);
        // 调用其内部方法取得广告信息 JSONObject
        Method infoGetter=infoHolder.getClass().getDeclaredMethod(StringTable.resolveOrEmpty(""));
        jsonObject=(JSONObject)infoGetter.invoke(infoHolder);
        return jsonObject;
    }
}
