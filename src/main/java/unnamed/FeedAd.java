/*
 * Loads one feed ad for a bidding-capable position, keeps the first ad returned and wraps it in a
 * TTNativeAdData so that showing goes through the base class's native rendering. getBiddingToken
 * and loadAd both build their request with createAdSlot. On success the ad is stored, its media
 * extras are applied and the listener hears onAdLoaded. On an error or an empty result, loadNext
 * passes the request on to the next source. getAdvertisersInformation reads the stored ad by
 * reflection, so it needs a successful load first, and destroy releases the ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.TTNativeAdData;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 穿山甲信息流SDK
 *
 */
public class FeedAd extends BaseBiddingAdLoader {

    /**
     * Set only in onFeedAdLoad and cleared in destroy; reflectAdvertiserJson dereferences it
     * without a check.
     */
    private TTFeedAd feedAd;

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        return reflectAdvertiserJson();
    }


    public FeedAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
        // Of the three loaders in this document, only this one turns on render control.
        this.supportRenderControl = true;
    }

    @Override
    protected String getBiddingToken() {
        // Requests a token for the same slot that loadAd builds; the flag true and the count 5 go
        // straight to the SDK.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 5);
    }

    @Override
    protected void loadAd() {
        createTtAdNative().loadFeedAd(createAdSlot(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.logi(AD_LOG_TAG, com.obraren.vipgift.StringTable.decode("") + sceneAdId + com.obraren.vipgift.StringTable.decode("") + positionId + com.obraren.vipgift.StringTable.decode("") + code + com.obraren.vipgift.StringTable.decode("") + message);
                // Fallback starts before the failure is recorded; the stat text is the code and
                // the message joined.
                loadNext();
                loadFailStat(code + com.obraren.vipgift.StringTable.decode("") + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> adList) {
                LogUtils.logi(AD_LOG_TAG, com.obraren.vipgift.StringTable.decode("") + sceneAdId + com.obraren.vipgift.StringTable.decode("") + positionId);
                // A null or empty list counts as a failure but, unlike onError, records no failure
                // stat.
                if (adList == null || adList.isEmpty()) {
                    loadNext();
                }else {
                    // Only the first ad is kept, and the extras below come from that same ad.
                    feedAd = adList.get(0);

                    nativeAdData = new TTNativeAdData(feedAd, adListener,FeedAd.this);

                    applyExtras(adList.get(0).getMediaExtraInfo());
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }

                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // The activity is ignored; rendering relies on the nativeAdData built at load time.
        renderNativeView();
    }

    protected JSONObject reflectAdvertiserJson() throws Throwable {

            // Reads a field declared on the superclass of the ad's runtime class, then calls a
            // no-argument method on that field's value and casts the result to JSONObject. A
            // missing field or method, or a null feedAd, throws to the caller.
            Field field = feedAd.getClass().getSuperclass().getDeclaredField(com.obraren.vipgift.StringTable.decode(""));
            field.setAccessible(true);
            Object obj = field.get(feedAd);
            Method method = obj.getClass().getDeclaredMethod(com.obraren.vipgift.StringTable.decode(""));

            return (JSONObject) method.invoke(obj);

    }

    @Override
    public void destroy() {
        super.destroy();
        // The null check lets destroy run before any load or a second time.
        if (feedAd != null) {
            feedAd.destroy();
            feedAd = null;
        }
    }
}
