/*
 * Adapts Baidu's native feed ad to the EcpmAdLoader flow. The constructor builds a
 * BaiduNativeManager for positionId, and loadAfterInit requests ads. The listener then either
 * records a failure and moves on with loadNext, or keeps the first response, wraps it as native ad
 * data and signals onAdLoaded. The kept response is shared by the load callback, biddingECPMLoss
 * and doShow, so loss and win reports reach Baidu only after a successful load. doShow swaps in a
 * wrapping listener that reports the bidding win on display, then renders through
 * renderNativeView.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerWrapper;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.util.List;

/**
 * 百度信息流
 */
public class BaiduFeedSource extends EcpmAdLoader {

    /**
     * Built once in the constructor and reused by every load request on this loader.
     */
    private BaiduNativeManager nativeManager;
    /**
     * Holds the first ad from the latest successful load and stays null until onNativeLoad gets a
     * non-empty list, which is why the bidding paths check it before calling Baidu.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedSource(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);

        // Placed after the super call because it reads the inherited positionId.
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected void loadAfterInit() {
        RequestParameters params = new RequestParameters.Builder().build();
        // The request uses default parameters and results arrive on the listener below. Every
        // failure callback ends in loadNext, so the chain moves on to another source.
        nativeManager.loadFeedAd(params, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNativeFail(int code, String message) {
                // The numeric code and the message are joined into one error string, which is both
                // logged and passed to loadFailStat.
                String error = code + StringTable.resolveOrEmpty("") + message;
                LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty("") + error);

                loadFailStat(error);

                loadNext();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                // A null or zero-size list counts as a failed load, so no nativeAdData is built
                // and control passes to the next source.
                if (list == null || list.size() == 0) {

                    loadFailStat(StringTable.resolveOrEmpty(""));

                    loadNext();
                } else {
                    // Only index 0 is used, so with three responses the other two are dropped.
                    nativeResponse = list.get(0);
                    if (isBidding()) {
                        // In bidding mode, Baidu's ECPM level string is converted with parseEcpm
                        // and stored as this source's price for comparison with other loaders.
                        double ecpm = parseEcpm(nativeResponse.getECPMLevel());
                        setCurADSourceEcpmPrice(ecpm);
                    }
                    // 视频样式的信息流广告需预加载视频素材
                    if (nativeResponse.getStyleType() == 37) {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                        // For the style checked above, the video-capable wrapper is built, which
                        // also takes the context.
                        nativeAdData = new BaiduVideoNativeAdData(context, nativeResponse, adListener);
                        // preloadVideoMaterial is called through the XAdNativeResponse type, so
                        // the response is cast to it here.
                        XAdNativeResponse xAdNativeResponse = (XAdNativeResponse) nativeResponse;
                        xAdNativeResponse.preloadVideoMaterial();
                    } else {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                        // Any other style gets the plain wrapper, with no preloading.
                        nativeAdData = new BaiduNativeAdData(nativeResponse, adListener);
                    }
                    // onAdLoaded is sent as soon as the wrapper exists and does not wait for the
                    // video download callbacks, which below only log.
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }

            @Override
            public void onNoAd(int code, String message) {
                // No fill is handled like onNativeFail: code and message are joined, logged and
                // recorded, then the next source is tried.
                String error = code + StringTable.resolveOrEmpty("") + message;
                LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty("") + error);

                loadFailStat(error);

                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
            }

            // A landing page close is only logged here and is not passed on to adListener.
            @Override
            public void onLpClosed() {
                //百度信息流落地页关闭回调
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
            }
        });
    }

    /**
     * Marks this loader as a feed source for the ad core.
     */
    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected void biddingECPMLoss(AdLoader loserAdLoader) {
        // The superclass runs its loss handling first, and Baidu is told of the loss only if a
        // response was loaded.
        super.biddingECPMLoss(loserAdLoader);
        if (nativeResponse != null) {
            // getLossReason supplies the one string that is both logged and handed to biddingFail.
            String lossReason = getLossReason();
            LogUtils.logd(AD_LOG_TAG, StringTable.resolveOrEmpty("") + getSource().getSourceType() + StringTable.resolveOrEmpty("") + positionId + StringTable.resolveOrEmpty("") + lossReason);
            nativeResponse.biddingFail(lossReason);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (nativeAdData != null) {
            // Replaces the data's listener with a wrapper around adListener, so the show event
            // also carries the bidding-win report. With null nativeAdData nothing is wrapped, but
            // rendering still runs.
            nativeAdData.setAdListener(new AdListenerWrapper(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();

                    // The win is reported at display time using Baidu's own ECPM level as the
                    // price, so an ad that loads but is never shown never reports success.
                    if (isBidding() && nativeResponse != null) {
                        LogUtils.logd(AD_LOG_TAG, StringTable.resolveOrEmpty("") + getSource().getSourceType() + StringTable.resolveOrEmpty("") + positionId + StringTable.resolveOrEmpty("") + nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        // adStyle is set just before renderNativeView. The listener swap above comes first so that
        // shown events pass through the wrapper.
        adStyle = 2;
        renderNativeView();
    }
}
