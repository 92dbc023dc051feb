/*
 * Loads a Pangle native ad through the bidding flow of BaseBiddingAdLoader and wraps it in
 * TTNativeAdData for rendering by the base class. loadAd requests one ad, adding the bid token
 * when present. The first ad returned is kept in nativeAd and exposed as nativeAdData before
 * adListener hears onAdLoaded. doShow defers to renderNativeView, and destroy releases the SDK ad
 * before the base cleanup.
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
import com.obraren.vipgift.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 穿山甲竞价模式原生广告
 */
public class NativeAdWorker extends BaseBiddingAdLoader {

    /**
     * Ad from the latest successful load, also the source for nativeAdData and readAdvertiserJson.
     */
    private TTNativeAd nativeAd;

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Delegates to readAdvertiserJson, which throws NullPointerException before any load.
        return readAdvertiserJson();
    }

    public NativeAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem adPositionItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, adPositionItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected String getBiddingToken() {
        // The token uses the base class's createAdSlot with flags false and 1.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), false, 1);
    }

    @Override
    protected void loadAd() {
        // Requests a 600x257 image and native ad type code 1; these values are passed unchanged.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(1);
        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }
               //广告数量
                builder.setAdCount(1);
        createTtAdNative().loadNativeAd(builder.build(), new TTAdNative.NativeAdListener() {
            @Override
            public void onError(final int code, final String message) {
                // Moves to the next source, then records the code joined to the message as the
                // fail stat.
                loadNext();
                loadFailStat(code+StringTable.resolveOrEmpty("")+message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // An empty or null list counts as a failure: the next source is tried and a fail
                // stat is recorded.
                if (ads == null || ads.isEmpty()) {
                    loadNext();
                    loadFailStat(StringTable.resolveOrEmpty(""));
                    return;
                }
                nativeAd = ads.get(0);
                applyExtras(nativeAd.getMediaExtraInfo());
                // Wraps the ad with the listener and this worker so the base class can render it
                // later in renderNativeView.
                nativeAdData = new TTNativeAdData(nativeAd, adListener, NativeAdWorker.this);
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        renderNativeView();
    }

    @Override
    public void destroy() {
        // Releases the SDK ad; the field itself is not cleared.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    protected JSONObject readAdvertiserJson() throws Throwable {
        JSONObject jsonObject=null;
        // 通过反射读取广告对象父类中持有的广告信息对象
        Field infoField=nativeAd.getClass().getSuperclass().getDeclaredField(StringTable.resolveOrEmpty(""));
        infoField.setAccessible(true);
        Object infoHolder=infoField.get(nativeAd);
        // 调用其内部方法取得广告信息 JSONObject
        Method infoGetter=infoHolder.getClass().getDeclaredMethod(StringTable.resolveOrEmpty(""));
        jsonObject=(JSONObject)infoGetter.invoke(infoHolder);
        return jsonObject;
    }
}
