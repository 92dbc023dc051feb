/*
 * Loads and plays an MBridge reward video through one of two SDK handlers. The plain
 * MBRewardVideoHandler is used when there is no bid token; otherwise MBBidRewardVideoHandler loads
 * from the token. Both share one RewardVideoListener that turns SDK events into IAdListener calls,
 * timeout resets, request-id bookkeeping and failure stats. doShow plays through whichever handler
 * exists, and destroy detaches the listener from it. loadAd must run before doShow, since neither
 * handler exists until then.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

/**
 * MobVista激励视频广告加载器
 */

public class MobvistaRewardVideoLoader extends MobvistaLoader {
    /**
     * Each loadAd call creates only one of these two handlers, and every later use checks each for
     * null.
     */
    private MBRewardVideoHandler rewardVideoHandler;
    private MBBidRewardVideoHandler bidRewardVideoHandler;

    public MobvistaRewardVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAd() {
        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty("") + adType);

        RewardVideoListener listener = new RewardVideoListener() {
            @Override
            public void onLoadSuccess(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));

                // At this point the load timeout is only reset; onAdLoaded waits for
                // onVideoLoadSuccess.
                resetLoadAdTimeOutHandler();
            }

            @Override
            public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));

                // Takes the request id from whichever handler exists. If both are set, the bid
                // handler's id wins because it is read second.
                String requestId = null;
                if (rewardVideoHandler != null) {
                    requestId = rewardVideoHandler.getRequestId();
                }
                if (bidRewardVideoHandler != null) {
                    requestId = bidRewardVideoHandler.getRequestId();
                }

                MobvistaRewardVideoLoader.this.applyPlacementRequest(new PlacementRequest(requestId));

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoLoadFail(MBridgeIds mBridgeIds, String msg) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty("") + msg);
                // Moves to the next source, then records the SDK message as the load failure.
                loadNext();
                loadFailStat(msg);
            }

            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (null != adListener) {
                    adListener.onAdShowed();
                }

                // The listener is told first, then the base class's own show handling runs.
                MobvistaRewardVideoLoader.this.onAdShowed();
            }

            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                if (adListener != null) {
                    // A full view grants the reward through onStimulateSuccess and then
                    // onRewardFinish; an early close reports onSkippedVideo. onAdClosed follows in
                    // both cases, and rewardInfo is read only when a listener exists.
                    if (rewardInfo.isCompleteView()) {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                        adListener.onStimulateSuccess();
                        adListener.onRewardFinish();
                    } else {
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
                // Uses -1 as the code, since the SDK callback supplies only a message.
                notifyShowFailed(-1, msg);
            }

            @Override
            public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                LogUtils.logi(null, StringTable.resolveOrEmpty(""));
                if (null != adListener) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {
                LogUtils.logi(null, StringTable.resolveOrEmpty(""));
                if (null != adListener) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {

            }
        };

        // The listener is attached before load or loadFromBid so that no load callback is missed;
        // both paths set the same mute value 2 and reward-plus flag.
        if (TextUtils.isEmpty(bidToken)) {
            this.rewardVideoHandler = new MBRewardVideoHandler(context, portionId, unitId);
            this.rewardVideoHandler.playVideoMute(2);
            this.rewardVideoHandler.setRewardPlus(true);
            this.rewardVideoHandler.setRewardVideoListener(listener);
            this.rewardVideoHandler.load();
        } else {
            this.bidRewardVideoHandler = new MBBidRewardVideoHandler(context, portionId, unitId);
            this.bidRewardVideoHandler.playVideoMute(2);
            this.bidRewardVideoHandler.setRewardPlus(true);
            this.bidRewardVideoHandler.setRewardVideoListener(listener);
            this.bidRewardVideoHandler.loadFromBid(bidToken);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected void doShow(Activity activity) {
        // The SDK receives only a weak reference to the activity for its dialogs.
        MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<Activity>(activity));
        if (null != this.rewardVideoHandler) {
            // The reward-callback user id and URL-encoded extra data go to whichever handler
            // loadAd created.
            this.rewardVideoHandler.show(makeRewardCallbackUserid(), URLEncoder.encode(makeRewardCallbackExtraData()));
        }
        if (null != this.bidRewardVideoHandler) {
            this.bidRewardVideoHandler.showFromBid(makeRewardCallbackUserid(), URLEncoder.encode(makeRewardCallbackExtraData()));
        }
    }

    @Override
    public void destroy() {
        // After the base cleanup the listener is removed, so SDK callbacks that arrive later no
        // longer reach this loader or its IAdListener.
        super.destroy();
        if (null != this.rewardVideoHandler) {
            this.rewardVideoHandler.setRewardVideoListener(null);
        }
        if (null != this.bidRewardVideoHandler) {
            this.bidRewardVideoHandler.setRewardVideoListener(null);
        }
    }

    @Override
    protected boolean isVideo() {
        return true;
    }
}
