/*
 * Loads and shows a TTAdSdk interaction ad on top of the bidding base loader. getBiddingToken
 * builds an AdSlot and asks the SDK for a token. doLoad requests the ad, keeps it in
 * interactionAd, and forwards click, show and close events to adListener. doShow displays the
 * stored ad and does nothing until onInteractionAdLoad has stored one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

public class InteractionAdLoader extends BaseBiddingAdLoader {

    private TTInteractionAd interactionAd;

    public InteractionAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                               IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected String getBiddingToken() {
        AdSlot adSlot = createAdSlot();
        // The base class calls this before any bid request, so on a first load the slot carries no
        // withBid data. The arguments true and 2 are passed to the SDK as they stand.
        return TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 2);
    }

    @Override
    protected void doLoad() {
        // When bidToken is set by a won bid, createAdSlot attaches it to this slot through
        // withBid.
        TTAdNative adNative = createTtAdNative();
        AdSlot adSlot = createAdSlot();
        //调用重新封装的广告请求接口
        adNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {

            // A load error only moves on to the next source and records the failure; adListener is
            // not notified.
            @Override
            public void onError(int errorCode, String errorMessage) {
                LogUtils.loge(AD_LOG_TAG
                        , StringTable.resolveOrEmpty("") + sceneAdId + StringTable.resolveOrEmpty("") + positionId + StringTable.resolveOrEmpty("") + errorCode + StringTable.resolveOrEmpty("") + errorMessage);
                //加载广告下一个
                loadNext();
                //广告加载失败统计
                loadFailStat(errorCode + StringTable.resolveOrEmpty("") + errorMessage);
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd interactionAd) {
                LogUtils.logi(AD_LOG_TAG,
                        StringTable.resolveOrEmpty("") + sceneAdId + StringTable.resolveOrEmpty("") + positionId);
                // The ad is stored before listeners are attached, so doShow can use it. Its media
                // extras go to applyExtras, which does nothing unless a subclass overrides it.
                InteractionAdLoader.this.interactionAd = interactionAd;
                applyExtras(InteractionAdLoader.this.interactionAd.getMediaExtraInfo());
                InteractionAdLoader.this.interactionAd.setDownloadListener(new com.obraren.sceneadsdk.adcore.ad.listener.AdDownloadListener(InteractionAdLoader.this));
                interactionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG,
                                StringTable.resolveOrEmpty("") + sceneAdId + StringTable.resolveOrEmpty("") + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onAdDismiss() {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }
                });
                // onAdLoaded fires only after the download and interaction listeners are attached,
                // so a show started from this callback already reports its events.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });

    }

    @Override
    protected void doShow(Activity activity) {
        // The field is read once into a local. A null ad or a null activity silently skips
        // showing.
        TTInteractionAd ad = interactionAd;
        if (ad != null && activity != null) {
            ad.showInteractionAd(activity);
        }
    }

}
