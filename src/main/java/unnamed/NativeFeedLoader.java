/*
 * Requests native feed ads through BaiduNativeManager, keeps the first response and wraps it as
 * the nativeAdData that renderNativeView uses. In bidding mode the response's ECPM level is parsed
 * and passed on as this source's price. That level is reported back to the SDK as a win when the
 * ad is shown, or as a loss with a reason code when another loader wins. Load failures and empty
 * results record a failure and move to the next loader.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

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
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.util.List;

/**
 * 原生信息流广告
 *
 */
public class NativeFeedLoader extends EcpmAdLoader {

    private BaiduNativeManager nativeManager;
    private NativeResponse nativeResponse;

    public NativeFeedLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);

        // Created once per loader with the position id, so every load through this loader reuses
        // the same manager.
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected void loadAfterInit() {
        RequestParameters.Builder builder = new RequestParameters.Builder();

        // Width stays 0 when there are no params or no container, and it is only sent when
        // positive. A container that has not been laid out also reports 0, so that request carries
        // no width.
        int width = 0;
        if (params != null) {
            ViewGroup container = params.getBannerContainer();
            if (container != null) {
                width = container.getWidth();
            }
        }

        if (width > 0) {
            builder.setWidth(width);
        }


        nativeManager.loadFeedAd(builder.build(), new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                // 只取第一条
                if (list == null || list.size() == 0) {
                    loadFailStat(StringTable.resolveOrEmpty(""));
                    loadNext();
                    return;
                }

                nativeResponse = list.get(0);

                // The price is set before onAdLoaded fires, so it is already stored when the
                // listener hears of the load.
                if (isBidding()) {
                    double price = parseEcpm(nativeResponse.getECPMLevel());
                    setCurADSourceEcpmPrice(price);
                }

                // Style type 37 gets the BaiduNativeAd wrapper with its video material preloaded;
                // every other style uses BaiduNativeAdData.
                if (nativeResponse.getStyleType() == 37) {
                    LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                    nativeAdData = new BaiduNativeAd(context, nativeResponse, adListener);
                    ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                } else {
                    LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                    nativeAdData = new BaiduNativeAdData(nativeResponse, adListener);
                }

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNativeFail(int errorCode, String message) {
                // Both failure callbacks build the reason from the error code, a string-table
                // piece and the message, then record it and advance to the next loader.
                String reason = errorCode + StringTable.resolveOrEmpty("") + message;

                LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty("") + reason);
                loadFailStat(reason);
                loadNext();
            }

            @Override
            public void onNoAd(int errorCode, String message) {
                String reason = errorCode + StringTable.resolveOrEmpty("") + message;
                LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty("") + reason);

                loadFailStat(reason);
                loadNext();
            }

            // Video download and landing-page events are only logged; they change no load state.
            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
            }

        });
    }

    @Override
    protected void biddingECPMLoss(AdLoader lowerLoader) {
        super.biddingECPMLoss(lowerLoader);

        // Only a loader that received a response reports the loss. The reason comes from the price
        // stored by parseEcpm, so a loader that never parsed a price reports the initial-value
        // code.
        if (nativeResponse != null) {
            String reason = getLossReason();

            LogUtils.logd(AD_LOG_TAG, StringTable.resolveOrEmpty("") + getSource().getSourceType() + StringTable.resolveOrEmpty("") + positionId + StringTable.resolveOrEmpty("") + reason);

            nativeResponse.biddingFail(reason);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (nativeAdData != null) {
            // The listener is wrapped just before showing, so the win is reported to the SDK on
            // the actual show. This happens only in bidding mode, with the same ECPM level string
            // that was parsed at load.
            nativeAdData.setAdListener(new AdListenerWrapper(adListener, null) {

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
        renderNativeView();
    }

}
