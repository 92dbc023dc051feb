/*
 * Requests native feed ads through the SDK and wraps the first returned campaign as
 * MobvistaNativeAdData for rendering. loadAd fills the SDK property map, builds one listener and,
 * depending on bidToken, creates either MBNativeHandler or MBBidNativeHandler with it. The
 * listener sets nativeAdData, reports failures through loadFailStat and loadNext, and forwards
 * clicks and impressions. doShow renders only once nativeAdData exists, and destroy releases
 * whichever handler was created.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ScreenUtils;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.NativeListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class NativeFeedAdLoader extends MobvistaLoader {

    /**
     * Each loadAd call creates only one of these two handlers, picked by bidToken.
     */
    private MBNativeHandler nativeHandler;
    private MBBidNativeHandler bidNativeHandler;

    public NativeFeedAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }


    @Override
    protected void loadAd() {

        Map<String, Object> nativeProperties = MBNativeHandler.getNativeProperties(portionId, unitId);
        nativeProperties.put(StringTable.decode(""), 1);
        int imageWidth = 0;
        // getWidth() returns 0 before the container has been laid out, so an unmeasured container
        // falls back to the screen width below, just like a missing one.
        if (params != null && params.getBannerContainer() != null) {
            imageWidth = params.getBannerContainer().getWidth();
        }
        // 容器宽度未知时使用屏幕宽度
        if (imageWidth == 0) {
            imageWidth = ScreenUtils.getScreenWidth();
        }
        nativeProperties.put(StringTable.decode(""), imageWidth);
        nativeProperties.put(StringTable.decode(""), true);

        NativeListener.NativeAdListener nativeAdListener = new NativeListener.NativeAdListener() {

            @Override
            public void onAdLoaded(List<Campaign> list, int template) {

                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));

                // Only the first campaign is used. A null or empty list counts as a failure and
                // goes through loadFailStat and loadNext, the same as onAdLoadError.
                if (list != null && list.size() > 0) {
                    String requestId = null;
                    if (nativeHandler != null) {
                        requestId = nativeHandler.getRequestId();
                    }
                    applyPlacementRequest(new PlacementRequest(requestId));
                    Campaign campaign = list.get(0);
                    // nativeHandler is checked first; when it is null the ad came through the bid
                    // path, so the bid handler is wrapped instead. The container is passed as null
                    // when params is missing.
                    if (nativeHandler != null) {
                        nativeAdData = new com.obraren.sceneadsdk.adcore.ad.data.result.MobvistaNativeAdData(params != null ? params.getBannerContainer() : null, campaign, nativeHandler, adListener);
                    } else {
                        nativeAdData = new com.obraren.sceneadsdk.adcore.ad.data.result.MobvistaNativeAdData(params != null ? params.getBannerContainer() : null, campaign, bidNativeHandler, adListener);

                    }

                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    loadFailStat(StringTable.decode(""));
                    loadNext();
                }
            }

            @Override
            public void onAdLoadError(String msg) {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode("") + msg);
                // Each error callback records the message and advances to the next source.
                loadFailStat(msg);
                loadNext();
            }

            @Override
            public void onAdClick(Campaign campaign) {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
            }

            @Override
            public void onLoggingImpression(int adSourceType) {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }

                onAdShowed();
            }
        };
        // A null or empty bidToken takes the plain handler and load(); otherwise the bid handler
        // loads with bidLoad(bidToken).
        if (TextUtils.isEmpty(bidToken)) {
            nativeHandler = new MBNativeHandler(nativeProperties, context);
            // 设置监听
            nativeHandler.setAdListener(nativeAdListener);
            // 开始加载广告
            nativeHandler.load();
        } else {
            bidNativeHandler = new MBBidNativeHandler(nativeProperties, context);
            // 设置监听
            bidNativeHandler.setAdListener(nativeAdListener);
            // 开始加载广告
            bidNativeHandler.bidLoad(bidToken);
        }

    }


    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected void doShow(Activity activity) {
        // nativeAdData is set only by a non-empty load result, so showing before that does
        // nothing. The SDK gets a weak reference to the activity, and the ad data is bound to it
        // before renderNativeView draws it.
        if(nativeAdData != null){
            MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<>(activity));
            ((com.obraren.sceneadsdk.adcore.ad.data.result.MobvistaNativeAdData) nativeAdData).bindActivity(activity);
            renderNativeView();
        }

    }

    @Override
    public void destroy() {
        super.destroy();

        // Each handler type has its own release call, and only the handlers that were created are
        // released.
        if (nativeHandler != null) {
            nativeHandler.release();
        }
        if (bidNativeHandler != null) {
            bidNativeHandler.bidRelease();
        }
    }

}
