/*
 * Loads a native ad through its own slot settings, wraps the first result in TTNativeAdData and
 * shows it with renderNativeInteraction in the given activity. Loading uses
 * createInteractionAdSlot, which attaches bidToken when one is present, while getBiddingToken
 * builds its request from createAdSlot with the flag false. Errors and empty results both fall
 * back through loadNext and record a failure stat. Advertiser JSON is read by reflection from the
 * stored ad, and destroy releases the ad before the base cleanup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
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
 * 穿山甲自渲染广告。
 *
 */
public class NativeInteractionAd extends BaseBiddingAdLoader {

    /**
     * Holds the first loaded ad; it is never cleared, even by destroy.
     */
    private TTNativeAd nativeAd;

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        return reflectAdvertiserJson();
    }



    public NativeInteractionAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }



    @Override
    protected String getBiddingToken() {
        // Unlike the other two loaders, this token request passes false for the flag.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), false,  5);
    }

    @Override
    protected void loadAd() {
        createTtAdNative().loadNativeAd(createInteractionAdSlot(), new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                // No log is written here, only the fallback and the failure stat.
                loadNext();
                loadFailStat(code + com.obraren.vipgift.StringTable.decode("") + message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // An empty or null list records a failure stat, unlike in FeedAd.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    loadFailStat(com.obraren.vipgift.StringTable.decode(""));
                }else {
                    nativeAd = list.get(0);
                    // Extras are applied before the wrapper is built and before onAdLoaded fires.
                    applyExtras(nativeAd.getMediaExtraInfo());
                    nativeAdData = new TTNativeAdData(nativeAd, adListener, NativeInteractionAd.this);
                    LogUtils.logi(AD_LOG_TAG, com.obraren.vipgift.StringTable.decode(""));
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }
        });
    }


    @Override
    protected void doShow(Activity activity) {
        // The activity is passed on for rendering, unlike FeedAd, which ignores it.
        renderNativeInteraction(activity);
    }

    private AdSlot createInteractionAdSlot() {
        // Asks for exactly one ad at 600x257 with native type 2 and deep links allowed, matching
        // onNativeAdLoad's use of only the first item.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(2)
                .setAdCount(1);
        // TextUtils.isEmpty is true for both null and "", so the bid is attached only when a real
        // token exists; otherwise this is a plain request.
        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }
        return builder.build();
    }

    protected JSONObject reflectAdvertiserJson() throws Throwable {

            // Same pattern as FeedAd: a field on the superclass is read, then a no-argument method
            // on its value is invoked and cast to JSONObject, and it throws if nativeAd is null.
            Field field = nativeAd.getClass().getSuperclass().getDeclaredField(com.obraren.vipgift.StringTable.decode(""));
            field.setAccessible(true);
            Object obj = field.get(nativeAd);

            Method method = obj.getClass().getDeclaredMethod(com.obraren.vipgift.StringTable.decode(""));

            return (JSONObject) method.invoke(obj);

    }

    @Override
    public void destroy() {
        // The ad is destroyed before super.destroy, the reverse of FeedAd's order.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }
}
