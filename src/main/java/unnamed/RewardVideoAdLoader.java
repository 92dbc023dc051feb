/*
 * Loads and shows one rewarded video through the SDK's RewardVideoAD and turns its callbacks into
 * IAdListener events. loadAd builds the ad with createRewardVideoAd and starts the load. The first
 * onADLoad prices it, sets loadSucceed and notifies the listener. The loaded flag sorts errors
 * into two kinds: errors before any load move on to the next source, while errors after a load
 * count as show failures. The shown flag keeps doShow from showing twice and works with the SDK's
 * hasShown to answer isShow.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

/**
 * 激励视频广告
 */
public class RewardVideoAdLoader extends BaseGdtLoader {
    /**
     * Created in loadAd, so it is null until loadAd has been called.
     */
    private RewardVideoAD rewardVideoAd;
    /**
     * Set by the first onADLoad; it blocks repeated load handling and decides which branch onError
     * takes.
     */
    private boolean loaded = false;
    /**
     * Set only when this loader actually calls showAD.
     */
    private boolean shown = false;

    public RewardVideoAdLoader(Context application, AdSource contentBean, PositionConfigBean.PositionConfigItem positionConfigBean, IAdListener adListener, AdWorkerParams apiAdWorkerParams, String isPreload) {
        super(application, contentBean, positionConfigBean, adListener, apiAdWorkerParams, isPreload);
    }

    @Override
    protected void loadAd() {
        RewardVideoADListener videoListener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdLoader.this.toString() + StringTable.resolveOrEmpty("") + sceneAdId + StringTable.resolveOrEmpty("") + positionId);
                // A repeated onADLoad returns early, so pricing and onAdLoaded happen once per
                // loader.
                if (loaded) {
                    return;
                }
                loaded = true;
                applyEcpmPrice(rewardVideoAd.getECPM(), rewardVideoAd.getECPMLevel());
                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoCached() {
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdLoader.this.toString() + StringTable.resolveOrEmpty(""));
            }

            @Override
            public void onADShow() {
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdLoader.this.toString() + StringTable.resolveOrEmpty("") + sceneAdId + StringTable.resolveOrEmpty("") + positionId);
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADExpose() {
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdLoader.this.toString() + StringTable.resolveOrEmpty("") + sceneAdId + StringTable.resolveOrEmpty("") + positionId);
            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdLoader.this.toString() + StringTable.resolveOrEmpty(""));
                // A value is read from the reward map under a fixed key and is only logged; the
                // listener gets onStimulateSuccess either way.
                Object transId = map.get(StringTable.resolveOrEmpty(""));
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdLoader.this.toString() + transId);
                if (adListener != null) {
                    adListener.onStimulateSuccess();
                }
            }

            @Override
            public void onADClick() {
                LogUtils.logd(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onVideoComplete() {
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdLoader.this.toString() + StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onADClose() {
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdLoader.this.toString() + StringTable.resolveOrEmpty(""));
                // Every close reports onRewardFinish and then onAdClosed, in that order, whether
                // or not onReward fired.
                if (adListener != null) {
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onError(AdError adError) {
                LogUtils.logd(AD_LOG_TAG, RewardVideoAdLoader.this.toString() + StringTable.resolveOrEmpty("") + sceneAdId + StringTable.resolveOrEmpty("") + positionId + StringTable.resolveOrEmpty("") + (adError != null ? adError.getErrorMsg() : ""));
                // A null error only produces the log line above; no state changes and no listener
                // call.
                if (adError != null) {
                    // After a successful load the error is a show failure, and loadNext is not
                    // called. Before a load it is a load failure that falls through to the next
                    // source.
                    if (loaded) {
                        showFailStat(adError.getErrorCode() + StringTable.resolveOrEmpty("") + adError.getErrorMsg());
                        if (adListener != null) {
                            adListener.onAdShowFailed();
                        }
                    } else {
                        reportAdEvent("", 0, 3);
                        loadFailStat(adError.getErrorCode() + StringTable.resolveOrEmpty("") + adError.getErrorMsg());
                        loadNext();
                    }
                }
            }
        };
        // Built through the base helper with the current bid token; the listener must exist before
        // loadAD is called.
        rewardVideoAd = createRewardVideoAd(application, positionId, videoListener, bidToken);
        // Completion is reported asynchronously through videoListener.
        rewardVideoAd.loadAD();
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        return readAdvertiserInfo();
    }

    @Override
    protected void reportWinPrice() {
        if (rewardVideoAd != null) {
            rewardVideoAd.sendWinNotification(selfEcpm);
        }
    }

    @Override
    protected void reportBiddingLoss(String adnId, int price) {
        if (rewardVideoAd != null) {
            LogUtils.logd(AD_LOG_TAG, StringTable.resolveOrEmpty("") + getSource().getSourceType() + StringTable.resolveOrEmpty("") + positionId + StringTable.resolveOrEmpty("") + adnId + StringTable.resolveOrEmpty("") + price);
            rewardVideoAd.sendLossNotification(price, 1, adnId);
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    public boolean isShow() {
        if (!shown) {
            // If doShow has not run here, the SDK's own hasShown decides; e.g. shown=false and
            // hasShown() true gives true, while a null ad gives false.
            return rewardVideoAd != null && rewardVideoAd.hasShown();
        }
        return true;
    }

    @Override
    protected void doShow(Activity activity) {
        // A second doShow call logs a warning and does nothing.
        if (shown) {
            LogUtils.logw(null, StringTable.resolveOrEmpty(""));
            return;
        }
        if (rewardVideoAd != null) {
            // shown is set before showAD, so a re-entrant call from inside showAD is already
            // blocked. If the SDK reports the ad as already shown, shown stays false, but isShow
            // still returns true through hasShown.
            if (!rewardVideoAd.hasShown()) {
                shown = true;
                rewardVideoAd.showAD();
            } else {
                LogUtils.logw(null, StringTable.resolveOrEmpty(""));
            }
        }
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    /**
     * Starts from a named field declared two superclasses above the ad's class and follows two
     * more named fields inward. It then invokes a no-argument method declared on the superclass of
     * the last object. Requires rewardVideoAd to be created, and any missing member throws to the
     * caller.
     */
    protected JSONObject readAdvertiserInfo() throws Throwable {
        //优量汇激励视频广告
        //最后通过反射获取
        Field implField = rewardVideoAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringTable.resolveOrEmpty(""));
        implField.setAccessible(true);
        Object impl = implField.get(rewardVideoAd);

        Field innerField = impl.getClass().getDeclaredField(StringTable.resolveOrEmpty(""));
        innerField.setAccessible(true);
        Object inner = innerField.get(impl);

        Field dataField = inner.getClass().getDeclaredField(StringTable.resolveOrEmpty(""));
        dataField.setAccessible(true);
        Object data = dataField.get(inner);

        Method infoMethod = data.getClass().getSuperclass().getDeclaredMethod(StringTable.resolveOrEmpty(""));
        return (JSONObject) infoMethod.invoke(data);

    }
}
