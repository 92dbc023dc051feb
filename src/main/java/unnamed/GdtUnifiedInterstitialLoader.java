/*
 * Loads and shows an interstitial through the com.qq.e UnifiedInterstitialAD, bridging its
 * callbacks to the shared IAdListener and to the base loader's fallback and statistics methods.
 * loadAd creates the ad object and starts the request. Its callbacks either report success with
 * the eCPM or move on with loadNext, and doShow displays the ad later. Bidding results go back
 * through win and loss notifications, and advertiser info is read out of the SDK object by
 * reflection. The interstitialAd field is shared by all these paths and stays null until loadAd
 * runs with an activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 广点通插屏广告加载。
 */
public class GdtUnifiedInterstitialLoader extends BaseGdtLoader {

    /**
     * Created in loadAd and then used for showing, bidding notifications, reflection and destroy.
     * Every user except readAdInfo checks it for null first.
     */
    private UnifiedInterstitialAD interstitialAd;

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Throws if called before loadAd has created the ad, because readAdInfo dereferences
        // interstitialAd without a null check.
        return readAdInfo();
    }

    public GdtUnifiedInterstitialLoader(Context context,
               AdSource adSource,
               PositionConfigBean.PositionConfigItem positionConfigItem,
               IAdListener listener,
               AdWorkerParams adWorkerParams,
               String sceneAdId) {
        super(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void reportBiddingLoss(String adnId, int price) {
        // Skipped when no ad was created, so a loss before loading is not sent. The SDK receives
        // the price, the constant 1 and the winning network id.
        if (interstitialAd != null){
            LogUtils.logd(AD_LOG_TAG, StringTable.resolveOrEmpty("")
                + getSource().getSourceType() + StringTable.resolveOrEmpty("")
                + positionId + StringTable.resolveOrEmpty("")
                + adnId + StringTable.resolveOrEmpty("")
                + price);
            interstitialAd.sendLossNotification(price, 1, adnId);
        }
    }

    @Override
    protected void loadAd() {
        // The UnifiedInterstitialAD constructors below take an activity. Without one, the loader
        // moves on to the next source, records the failure and, in debug mode, toasts the scene ad
        // id with the message.
        if (activity == null){
            String message = StringTable.resolveOrEmpty("");
            LogUtils.logi(AD_LOG_TAG, message);
            loadNext();
            loadFailStat(message);
            if (SceneAdCore.getParams().isDebug()){
                Toast.makeText(context, StringTable.resolveOrEmpty("") + sceneAdId + " " + message, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                // The eCPM and its level are applied before the load is marked successful and
                // before listeners are told.
                applyEcpmPrice(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onADClosed() {
                LogUtils.logi(null, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADExposure() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty("") + adError.getErrorMsg());
                // Mirrors the no-activity path: an ad event is reported, the chain moves on with
                // loadNext, and the failure stat carries both the error code and the message.
                reportAdEvent("", 0, 3);
                loadNext();
                loadFailStat(adError.getErrorCode()+ StringTable.resolveOrEmpty("") + adError.getErrorMsg());
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        };

        // Without a bid token the three-argument constructor is used. With one, the five-argument
        // constructor receives the token, with null in the fourth position.
        if(TextUtils.isEmpty(bidToken)) {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, listener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, listener, null, bidToken);
        }
        // Video options are applied before loadAD and again in doShow, so the muted setting is set
        // on the ad both at load and at show time.
        applyVideoOption();
        interstitialAd.loadAD();
    }

    @Override
    protected void reportWinPrice() {
        if (interstitialAd != null){
            // Sends selfEcpm as the winning price; nothing is sent when no ad was created.
            interstitialAd.sendWinNotification(selfEcpm);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (interstitialAd != null){
            applyVideoOption();
            interstitialAd.show(activity);
        }
    }

    /**
     * A mutedConfig of 0 leaves the SDK defaults untouched. A value of 1 mutes both autoplay and
     * detail-page playback, and any other non-zero value, such as 2, sets both to unmuted.
     */
    private void applyVideoOption() {
        if (interstitialAd == null){
            return;
        }
        if (mutedConfig != 0){//0为默认
            VideoOption setting = new VideoOption.Builder()
                //setAutoPlayMuted 表示广告在自动播放时的静音设置，setDetailPageMuted 表示从大图页点击开始播放后的静音设置
                .setAutoPlayMuted(mutedConfig == 1 ? true : false)
                .setDetailPageMuted(mutedConfig == 1 ? true : false)
                .build();
            interstitialAd.setVideoOption(setting);
        }
    }

    @Override
    public void destroy() {
        // super.destroy runs first, then the SDK ad is released. The interstitialAd field itself
        // is not cleared.
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    /**
     * 通过反射读取广告 SDK 内部保存的广告信息。
     */
    protected JSONObject readAdInfo() throws Throwable {
        // Walks four fields, starting from a field declared on the ad object's grandparent class
        // and moving inward. It then calls a no-argument method declared on the last object's
        // superclass and casts the result to JSONObject. All names come from StringTable, and
        // setAccessible lets each field be read regardless of its access modifier. A missing field
        // or method, or a null at any step, throws to the caller through the throws Throwable
        // clause.
        Field invoke0Filed = interstitialAd.getClass()
            .getSuperclass().getSuperclass().getDeclaredField(StringTable.resolveOrEmpty(""));
        invoke0Filed.setAccessible(true);
        Object instance = invoke0Filed.get(interstitialAd);
        
        Field invoke1Filed = instance.getClass().getDeclaredField(StringTable.resolveOrEmpty(""));
        invoke1Filed.setAccessible(true);
        Object inner = invoke1Filed.get(instance);

        Field invoke2Filed = inner.getClass().getDeclaredField(StringTable.resolveOrEmpty(""));
        invoke2Filed.setAccessible(true);
        Object nested = invoke2Filed.get(inner);

        Field invoke3Filed = nested.getClass().getDeclaredField(StringTable.resolveOrEmpty(""));
        invoke3Filed.setAccessible(true);
        Object target = invoke3Filed.get(nested);
        
        Method infoMethod = target.getClass().getSuperclass().getDeclaredMethod(StringTable.resolveOrEmpty(""));
        return (JSONObject) infoMethod.invoke(target);
    }
}
