/*
 * Loads and shows a rewarded video, choosing between MBRewardVideoHandler and
 * MBBidRewardVideoHandler according to whether bidToken is empty. Both handlers share one listener
 * built in loadAd, which maps SDK events to adListener calls, the failure fallback and the
 * loader's own show hook. doShow makes the SDK use the given activity and shows through the
 * handler that exists, passing the reward callback user id and URL-encoded extra data. destroy
 * detaches the listener from both handlers.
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

public class MBridgeRewardVideoLoader extends MobvistaLoader {

    /**
     * Set by loadAd when bidToken is empty; otherwise bidRewardVideoHandler below is the one
     * created.
     */
    private MBRewardVideoHandler rewardVideoHandler;
    private MBBidRewardVideoHandler bidRewardVideoHandler;

    public MBridgeRewardVideoLoader(Context context,
                                    AdSource adSource,
                                    PositionConfigBean.PositionConfigItem positionConfig,
                                    IAdListener adWorkerLister,
                                    AdWorkerParams adWorkerParams,
                                    String sceneAdId) {
        super(context, adSource, positionConfig, adWorkerLister, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAd() {
        LogUtils.logi(AD_LOG_TAG, StringTable.decode("") + adType);
        // A single listener instance, attached to whichever handler loadAd creates.
        RewardVideoListener rewardVideoListener = new RewardVideoListener() {
            @Override
            public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                String requestId = null;
                if (rewardVideoHandler != null) {
                    requestId = rewardVideoHandler.getRequestId();
                }
                // If both handlers exist, the bid handler's request id wins because it is read
                // last.
                if (bidRewardVideoHandler != null) {
                    requestId = bidRewardVideoHandler.getRequestId();
                }
                applyPlacementRequest(new PlacementRequest(requestId));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            // This earlier stage only resets the load timeout. The ad is not reported as loaded
            // until onVideoLoadSuccess.
            @Override
            public void onLoadSuccess(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                resetLoadAdTimeOutHandler();
            }

            // The next source is tried first, and then the failure is recorded.
            @Override
            public void onVideoLoadFail(MBridgeIds mBridgeIds, String msg) {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode("") + msg);
                loadNext();
                loadFailStat(msg);
            }

            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                // Besides notifying the listener, this runs the loader's own show handling.
                MBridgeRewardVideoLoader.this.onAdShowed();
            }

            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String msg) {
                // Show failures are forwarded through notifyShowFailed with code -1 and the SDK's
                // message.
                notifyShowFailed(-1, msg);
            }

            @Override
            public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                LogUtils.logi(null, StringTable.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {
                LogUtils.logi(null, StringTable.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {
            }

            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                if (adListener != null) {
                    // When the video was not fully watched, onSkippedVideo is sent before
                    // onAdClosed. With no listener, the event is only logged.
                    if (!rewardInfo.isCompleteView()) {
                        LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                        adListener.onSkippedVideo();
                    }
                    LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                    adListener.onAdClosed();
                } else {
                    LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                }
            }
        };
        // TextUtils.isEmpty treats null and empty alike, so either one selects the non-bid
        // handler.
        if (TextUtils.isEmpty(bidToken)) {
            rewardVideoHandler = new MBRewardVideoHandler(context, portionId, unitId);
            rewardVideoHandler.playVideoMute(2);
            rewardVideoHandler.setRewardPlus(true);
            rewardVideoHandler.setRewardVideoListener(rewardVideoListener);
            rewardVideoHandler.load();
        } else {
            bidRewardVideoHandler = new MBBidRewardVideoHandler(context, portionId, unitId);
            bidRewardVideoHandler.playVideoMute(2);
            bidRewardVideoHandler.setRewardPlus(true);
            bidRewardVideoHandler.setRewardVideoListener(rewardVideoListener);
            // The bid handler loads from the token via loadFromBid rather than load.
            bidRewardVideoHandler.loadFromBid(bidToken);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected void doShow(Activity activity) {
        MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<Activity>(activity));
        if (rewardVideoHandler != null) {
            // The extra data is URL-encoded before the SDK receives it. The same user id and data
            // go to showFromBid below.
            rewardVideoHandler.show(makeRewardCallbackUserid(), URLEncoder.encode(makeRewardCallbackExtraData()));
        }
        if (bidRewardVideoHandler != null) {
            bidRewardVideoHandler.showFromBid(makeRewardCallbackUserid(), URLEncoder.encode(makeRewardCallbackExtraData()));
        }
    }

    /**
     * Only the listeners are cleared, so neither handler can deliver further callbacks into this
     * loader.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (rewardVideoHandler != null) {
            rewardVideoHandler.setRewardVideoListener(null);
        }
        if (bidRewardVideoHandler != null) {
            bidRewardVideoHandler.setRewardVideoListener(null);
        }
    }
}
