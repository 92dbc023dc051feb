/*
 * Loads and shows a full-screen video interstitial through the Wind SDK for the base loader.
 * loadAd needs a host activity; without one it reports failure and passes the load on to the next
 * source. It builds one request and one listener, then creates either a plain or a bidding ad
 * object, depending on whether a bid token is present. The listener turns SDK events into
 * IAdListener calls and load or show failure stats. doShow runs after a successful load, shows
 * whichever of the two objects reports ready, and reattaches the same listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.bidding.WindBiddingInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.util.HashMap;

/**
 * Sigmob 插屏（全屏视频）广告加载器
 */
public class SigmobInterstitialAd extends BaseSigmobLoader {

    /**
     * A load assigns only one of interstitialAd and biddingInterstitialAd, chosen by bidToken; the
     * other keeps whatever value it already had.
     */
    private WindInterstitialAd interstitialAd;
    private WindBiddingInterstitialAd biddingInterstitialAd;
    private WindInterstitialAdRequest interstitialRequest;
    /**
     * Kept in a field so that doShow can reattach the same callbacks that loadAd installed;
     * destroy sets it to null.
     */
    private WindInterstitialAdListener interstitialListener;

    public SigmobInterstitialAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected boolean isVideo() {
        // Tells the base loader that this source delivers a video ad.
        return true;
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected void loadAd() {
        // No SDK ad object can be built without an activity, so the load fails at once. loadNext
        // runs before loadFailStat so the next source starts, and the toast appears only when the
        // SDK params are in debug mode.
        if(activity == null){
            String msg = StringTable.resolveOrEmpty("") ;
            LogUtils.logi(AD_LOG_TAG, msg);
            loadNext();
            loadFailStat(msg);
            if(SceneAdCore.getParams().isDebug()){
                Toast.makeText(context ,StringTable.resolveOrEmpty("") + sceneAdId + " " + msg ,Toast.LENGTH_SHORT ).show();
            }
            return;
        }
        // Only positionId is supplied; the two null arguments leave the request's optional fields
        // unset.
        interstitialRequest = new WindInterstitialAdRequest(positionId,null , null);

        interstitialListener = new WindInterstitialAdListener() {
            @Override
            public void onInterstitialAdPreLoadSuccess(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
            }

            @Override
            public void onInterstitialAdPreLoadFail(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
            }

            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                // A finished load only signals onAdLoaded; nothing is shown until doShow is
                // called.
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onInterstitialAdPlayStart(String placementId) {
                // The show is reported when playback starts, not when doShow is called.
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onInterstitialAdPlayEnd(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onInterstitialAdClicked(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onInterstitialAdClosed(String placementId) {
                // Every close fires onRewardFinish and then onAdClosed, in that order, whether or
                // not playback reached the end.
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onInterstitialAdLoadError(WindAdError windAdError, String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                // loadNext is called before the message is built. When windAdError is null the
                // default message is kept; otherwise the message is the error code, a separator
                // and the error's toString.
                loadNext();
                String msg = StringTable.resolveOrEmpty("");
                if (windAdError != null) {
                    msg = windAdError.getErrorCode() + StringTable.resolveOrEmpty("") + windAdError.toString();
                }
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty("") + msg);
                loadFailStat(msg);

            }

            @Override
            public void onInterstitialAdPlayError(WindAdError windAdError, String placementId) {
                // A playback error is only recorded as a show failure; it neither calls loadNext
                // nor notifies adListener.
                String msg = StringTable.resolveOrEmpty("");
                if (windAdError != null) {
                    msg = windAdError.getErrorCode() + StringTable.resolveOrEmpty("") + windAdError.toString();
                }
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty("") + msg);
                showFailStat(msg);
            }
        };

        // TextUtils.isEmpty is true for both null and "", so either one selects the plain ad. Any
        // other token selects the bidding ad, which receives the token in its loadAd call.
        if (TextUtils.isEmpty(bidToken)) {
            interstitialAd = new WindInterstitialAd(activity, interstitialRequest);
            interstitialAd.setWindInterstitialAdListener(interstitialListener);
            interstitialAd.loadAd();
        } else {
            biddingInterstitialAd = new WindBiddingInterstitialAd(activity, interstitialRequest);
            biddingInterstitialAd.setWindInterstitialAdListener(interstitialListener);
            biddingInterstitialAd.loadAd(bidToken);
        }

    }

    @Override
    protected void doShow(Activity activity) {
        try {
            // The plain ad is checked first. If neither object is ready, nothing is shown and no
            // failure is recorded. An exception thrown by show is recorded as a show failure with
            // its message, which may be null.
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.setWindInterstitialAdListener(interstitialListener);
                interstitialAd.show(this.activity, new HashMap<>());
            } else if (biddingInterstitialAd != null && biddingInterstitialAd.isReady()) {
                biddingInterstitialAd.setWindInterstitialAdListener(interstitialListener);
                biddingInterstitialAd.show(this.activity, new HashMap<>());
            }

        } catch (Exception e) {
            showFailStat(e.getMessage());
        }
    }

    @Override
    public void destroy() {
        // Runs the base teardown first and then drops the listener reference.
        super.destroy();
        interstitialListener = null;
    }
}
