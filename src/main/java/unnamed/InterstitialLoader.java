/*
 * Loads and shows one MBridge interstitial, picking a plain handler or a bid handler by whether
 * bidToken is set, and turns the SDK's callbacks into calls on adListener and the base-class
 * hooks. loadAd builds one listener and attaches it to whichever handler it creates. doShow shows
 * whichever handler exists, and destroy detaches the listener. The handler fields are the only
 * state shared by loading, the callbacks, showing and teardown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.ref.WeakReference;

/**
 * MobVista插屏广告加载器
 */

public class InterstitialLoader extends MobvistaLoader {
    /**
     * Set only when loadAd runs with an empty or null bidToken; it stays null otherwise.
     */
    private MBNewInterstitialHandler interstitialHandler;
    /**
     * Set only when loadAd runs with a non-empty bidToken; the two handler fields are read in turn
     * by the success callback, doShow and destroy.
     */
    private MBBidNewInterstitialHandler bidInterstitialHandler;

    public InterstitialLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAd() {
        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty("") + adType);
        NewInterstitialListener listener = new NewInterstitialListener() {
            @Override
            public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                // The campaign answered, so the base-class load timeout is reset while the
                // creative resources are still downloading.
                resetLoadAdTimeOutHandler();
            }

            @Override
            public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));

                // Only one handler is created per loadAd call, but if both fields are set the bid
                // handler's id wins because it is read second.
                String requestId = null;
                if (interstitialHandler != null) {
                    requestId = interstitialHandler.getRequestId();
                }
                if (bidInterstitialHandler != null) {
                    requestId = bidInterstitialHandler.getRequestId();
                }

                // A null or empty id is ignored by applyPlacementRequest, so the statistics keep
                // any earlier placement request id.
                InterstitialLoader.this.applyPlacementRequest(new PlacementRequest(requestId));

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onResourceLoadFail(MBridgeIds mBridgeIds, String msg) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty("") + msg);
                // loadNext moves on to the next source before the failure statistic is recorded
                // with the SDK's message.
                loadNext();
                loadFailStat(msg);
            }

            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (null != adListener) {
                    adListener.onAdShowed();
                }

                // Calls the base hook after the listener; the hook is empty in MobvistaLoader
                // unless a subclass overrides it.
                InterstitialLoader.this.onAdShowed();
            }

            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                if (adListener != null) {
                    // When the view did not complete, onSkippedVideo fires before onAdClosed, so
                    // listeners see the skip first; a complete view gives only onAdClosed.
                    if (!rewardInfo.isCompleteView()) {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                        adListener.onSkippedVideo();
                    }
                    LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                    adListener.onAdClosed();
                } else {
                    LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                }
            }

            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String msg) {
                // The SDK gives no numeric code here, so -1 is passed; notifyShowFailed builds the
                // message from it, e.g. "-1" plus a separator plus msg.
                notifyShowFailed(-1, msg);
            }

            @Override
            public void onAdClicked(MBridgeIds mBridgeIds) {
                LogUtils.logi(null, StringTable.resolveOrEmpty(""));
                if (null != adListener) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onVideoComplete(com.mbridge.msdk.out.MBridgeIds mBridgeIds) {
                LogUtils.logi(null, StringTable.resolveOrEmpty(""));
                if (null != adListener) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {

            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {

            }
        };

        // TextUtils.isEmpty treats null and "" alike, so both take the plain path; a token stored
        // by handleBidResult selects the bid path.
        if (TextUtils.isEmpty(bidToken)) {
            this.interstitialHandler = new MBNewInterstitialHandler(context, portionId, unitId);
            this.interstitialHandler.playVideoMute(2);
            this.interstitialHandler.setInterstitialVideoListener(listener);
            this.interstitialHandler.load();
        } else {
            this.bidInterstitialHandler = new MBBidNewInterstitialHandler(context, portionId, unitId);
            this.bidInterstitialHandler.playVideoMute(2);
            this.bidInterstitialHandler.setInterstitialVideoListener(listener);
            // The bid handler loads the creative for the stored token instead of calling a plain
            // load().
            this.bidInterstitialHandler.loadFromBid(bidToken);
        }

    }

    @Override
    protected AdSourceType getAdSourceType() {
        // This type is also sent with the bid request in loadAfterInit.
        return AdSourceType.INTERACTION;
    }

    @Override
    protected void doShow(Activity activity) {
        // Gives the SDK the showing activity through a WeakReference, which lets that activity be
        // garbage-collected; this is done before show is called.
        MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new java.lang.ref.WeakReference<android.app.Activity>(activity));
        // Both checks are independent, so if both handlers exist both are shown, the bid handler
        // first.
        if (null != this.bidInterstitialHandler) {
            this.bidInterstitialHandler.showFromBid();
        }
        if (null != this.interstitialHandler) {
            this.interstitialHandler.show();
        }
    }

    @Override
    public void destroy() {
        // After the base teardown the listener is cleared on each handler so later SDK callbacks
        // no longer reach this loader; the handler fields themselves are kept.
        super.destroy();
        if (null != this.bidInterstitialHandler) {
            this.bidInterstitialHandler.setInterstitialVideoListener(null);
        }
        if (null != this.interstitialHandler) {
            this.interstitialHandler.setInterstitialVideoListener(null);
        }
    }
}
