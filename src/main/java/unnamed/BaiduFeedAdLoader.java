/*
 * Loads one Baidu native feed ad with default request parameters and shows it through
 * renderNativeInteraction with the showing activity. The load listener keeps the first response,
 * wraps it as BaiduVideoNativeAdData, and signals onAdLoaded. An empty result or any error records
 * a failure and moves on to the next loader. In bidding mode the response's ECPM level sets the
 * source price, and the same response later receives either biddingFail on loss or biddingSuccess
 * when shown. Closing the ad's landing page is reported to the listener as the ad closing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.util.List;

public class BaiduFeedAdLoader extends EcpmAdLoader {
    private final BaiduNativeManager baiduManager;
    private NativeResponse nativeResponse;

    public BaiduFeedAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
        // Unlike the banner loader, this manager is built from only the context and position id.
        baiduManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected void loadAfterInit() {
        // No width or height is set, so the ad size is left to the request defaults.
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        baiduManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                // An empty or null list is treated as a failed load, and loadNext gives the next
                // source a turn.
                if (list == null || list.size() == 0) {
                    loadFailStat(StringTable.resolveOrEmpty(""));
                    loadNext();
                    return;
                }
                // Only the first response is kept; later bidding and show steps use this stored
                // object.
                nativeResponse = list.get(0);
                if (isBidding()) {
                    // The ECPM level string is turned into a number and becomes this source's bid
                    // price for the comparison.
                    double ecpm = parseEcpm(nativeResponse.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpm);
                }
                nativeAdData = new BaiduVideoNativeAdData(context, nativeResponse, adListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNativeFail(int errorCode, String message) {
                // The error code is joined to the message before it is logged and recorded as the
                // failure reason.
                message = errorCode + StringTable.resolveOrEmpty("") + message;
                LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty("") + message);
                loadFailStat(message);
                loadNext();
            }

            @Override
            public void onNoAd(int errorCode, String message) {
                message = errorCode + StringTable.resolveOrEmpty("") + message;
                LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty("") + message);
                loadFailStat(message);
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                // A failed video download is only logged as an error; the load itself still counts
                // as successful.
                LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                // Closing the landing page is passed on as onAdClosed, so the caller sees the ad
                // as closed.
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }

    @Override
    protected void biddingECPMLoss(AdLoader lowECPMAdLoader) {
        // Parent loss handling runs first; biddingFail is sent only if a response was actually
        // loaded.
        super.biddingECPMLoss(lowECPMAdLoader);
        if (nativeResponse != null) {
            String lossCode = getLossReason();
            LogUtils.logd(AD_LOG_TAG, StringTable.resolveOrEmpty("") + getSource().getSourceType() + StringTable.resolveOrEmpty("") + positionId + StringTable.resolveOrEmpty("") + lossCode);
            nativeResponse.biddingFail(lossCode);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (nativeAdData != null) {
            // The listener is replaced at show time, so the win is reported only once the ad is
            // displayed, using its own ECPM level as the price.
            nativeAdData.setAdListener(new com.obraren.sceneadsdk.adcore.ad.listener.AdListenerWrapper(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if (isBidding() && nativeResponse != null) {
                        LogUtils.logd(AD_LOG_TAG, StringTable.resolveOrEmpty("") + getSource().getSourceType() + StringTable.resolveOrEmpty("") + positionId + StringTable.resolveOrEmpty("") + nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        // Unlike the other two loaders, this one renders through the interaction path and passes
        // the activity.
        renderNativeInteraction(activity);
    }
}
