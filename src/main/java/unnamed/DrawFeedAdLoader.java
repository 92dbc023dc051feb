/*
 * Loads one draw-style video feed ad through the TT ad SDK as part of the bidding loader flow, and
 * prepares it for rendering. getBiddingToken and loadAd both build their slot with the inherited
 * createAdSlot. A successful load stores the first returned ad in drawFeedAd, wraps it in
 * TTNativeAdData and notifies the listener. An error or an empty result falls through to loadNext
 * instead. doShow, getMediaExtraJson and destroy all read drawFeedAd, so they rely on a load
 * having succeeded first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.TTNativeAdData;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.DrawVideoAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class DrawFeedAdLoader extends BaseBiddingAdLoader {
    /**
     * Set only in onDrawFeedAdLoad with a non-empty list; stays null after an error or an empty
     * result.
     */
    private TTDrawFeedAd drawFeedAd;

    public DrawFeedAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, source, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected String getBiddingToken() {
        // Uses the same slot as loadAd, so the token matches the later load; true and the literal
        // 9 go to the SDK unchanged.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 9);
    }

    @Override
    protected void loadAd() {
        TTAdNative mTTAdNative = createTtAdNative();
        mTTAdNative.loadDrawFeedAd(createAdSlot(), new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // loadNext runs before the failure is recorded; the stat text is the code and
                // message joined around a StringTable string.
                loadNext();
                loadFailStat(code + StringTable.resolveOrEmpty("") + message);
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                // A null or empty list counts as a failure and takes the same fallback path as
                // onError.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    loadFailStat(StringTable.resolveOrEmpty(""));
                    return;
                }
                // Only the first ad is kept; any further ads in the list are ignored.
                drawFeedAd = list.get(0);
                applyExtras(drawFeedAd.getMediaExtraInfo());
                drawFeedAd.setCanInterruptVideoPlay(true);
                // nativeAdData is assigned before onAdLoaded fires, so a listener reacting to the
                // load already finds the wrapped ad.
                nativeAdData = new TTNativeAdData(drawFeedAd, adListener, DrawFeedAdLoader.this);
                if (adListener != null)
                    adListener.onAdLoaded();
            }
        });
    }

    @Override
    protected INativeAdRender wrapperRender(INativeAdRender render) {
        // A parent render that is already a DrawVideoAdRender is kept as is. Otherwise it is
        // replaced only when params supply a banner container. With no params or no container, the
        // parent's render is returned unchanged.
        INativeAdRender r = super.wrapperRender(render);
        if (r instanceof DrawVideoAdRender) {
            return r;
        }

        ViewGroup bannerContainer = params == null ? null : params.getBannerContainer();
        if (bannerContainer == null) {
            return r;
        } else {
            DrawVideoAdRender drawVideoRender = new DrawVideoAdRender(application, bannerContainer);
            if (params.getDrawVideoBtnColors() != null) {
                drawVideoRender.setBtnColors(params.getDrawVideoBtnColors());
            }
            // A text color of 0 is treated as unset and leaves the render's default; button colors
            // are copied only when non-null.
            if (params.getDrawVideoBtnTextColor() != 0) {
                drawVideoRender.setBtnTextColor(params.getDrawVideoBtnTextColor());
            }
            return drawVideoRender;
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // A null activity skips only the download binding, and rendering still runs; drawFeedAd
        // must already be loaded here.
        if (activity != null) {
            drawFeedAd.setActivityForDownloadApp(activity);
        }
        renderNativeView();
    }

    /**
     * Reads a field declared two superclasses above the ad's runtime class, then invokes a
     * no-argument method declared on that field's value. A missing field or method, a null field
     * value or a failed cast surfaces as a thrown exception to the caller.
     */
    protected JSONObject getMediaExtraJson() throws Throwable {
        // 通过反射取出广告内部的 JSON 数据
        Field mAdServiceFiled = drawFeedAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringTable.resolveOrEmpty(""));
        mAdServiceFiled.setAccessible(true);
        Object mAdService = mAdServiceFiled.get(drawFeedAd);

        Method adServiceMethod =  mAdService.getClass().getDeclaredMethod(StringTable.resolveOrEmpty(""));
        return (JSONObject) adServiceMethod.invoke(mAdService);
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        return getMediaExtraJson();
    }

    @Override
    public void destroy() {
        // The SDK ad is released, if one was loaded, before the base class tears down its own
        // state.
        if (drawFeedAd != null) {
            drawFeedAd.destroy();
        }
        super.destroy();
    }
}
