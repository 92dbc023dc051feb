/*
 * Loads one Pangle banner express ad through the bidding flow of BaseBiddingAdLoader, renders it,
 * and adds its view to the banner container held in params. loadAd sizes the slot from the
 * container width and attaches the bid token when there is one. On load it keeps the first
 * returned ad in expressAd, wires the download and interaction listeners, then calls render, so
 * adListener hears onAdLoaded only after rendering succeeds. doShow and readAdvertiserJson read
 * expressAd and so need a prior successful load; onDestroy releases the ad and clears the field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 穿山甲竞价模式横幅（Banner）广告器
 */
public class BannerExpressAdWorker extends BaseBiddingAdLoader {

    /**
     * Requested express view height in dp, passed as is to setExpressViewAcceptedSize; it starts
     * at 0 and the shown code never changes it.
     */
    protected int adHeight = 0;
    /**
     * Ad from the most recent successful load, replaced on each load, read by doShow and
     * readAdvertiserJson, and set to null by onDestroy.
     */
    private TTNativeExpressAd expressAd;

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
       // Delegates to readAdvertiserJson, so before any load this throws NullPointerException, and
       // any reflection failure propagates to the caller.
       return  readAdvertiserJson();
    }

    public BannerExpressAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem adPositionItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, adPositionItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected String getBiddingToken() {
        // The token is built from the base class's createAdSlot, not from the slot assembled in
        // loadAd; the flags true and 1 are passed through unchanged.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 1);
    }

    /**
     * 加载广告
     */
    @Override
    protected void loadAd() {
        // Width in dp comes from the container's inner width, that is its width minus left and
        // right padding. For example, a 1080 px container with 24 px padding on each side gives
        // 1032 px, which px2dip converts for the screen density. A container not yet laid out
        // reports width 0 and falls back to 320 dp, as does a missing params or container.
        int adWidth;
        if (params != null && params.getBannerContainer() != null) {
            ViewGroup container = params.getBannerContainer();
            int width = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
            if (width > 0) {
                adWidth = PxUtils.px2dip(width);
            } else {
                adWidth = 320;
            }
        } else {
            adWidth = 320;
        }
        // Asks for a single ad; the 640x320 image size and the express view size are separate
        // hints to the SDK.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                //是否支持 DeepLink
                .setSupportDeepLink(true)
                //期望模板广告view的size,单位dp
                .setExpressViewAcceptedSize(adWidth, adHeight)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1); //请求广告数量
        // Attach the token only when bidding produced one; a null or empty bidToken loads the slot
        // without a bid.
        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }
        createTtAdNative().loadBannerExpressAd(builder.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Records the failure as the error code joined to the SDK message, then hands over
                // to the next source.
                loadFailStat(code+StringTable.resolveOrEmpty("")+message);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null list moves on to the next source but, unlike onError, records
                // no fail stat.
                if (ads == null || ads.size() == 0) {
                    loadNext();
                    return;
                }
                // Only the first ad is kept; its extras are applied before the listeners are
                // attached.
                expressAd = ads.get(0);
                applyExtras(expressAd.getMediaExtraInfo());
                expressAd.setDownloadListener(new AdDownloadListener(BannerExpressAdWorker.this));
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // Resets the base class's click and show-notification flags each time the
                        // SDK reports the ad visible.
                        mIsClick = false;
                        mIsNotifyShowEvent = false;
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure is treated like a load failure: the next source is
                        // tried and adListener never hears onAdLoaded for this ad.
                        loadNext();
                        LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Load success is reported here, after rendering, not when the ad data
                        // arrived.
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                    }
                });
                // Rendering ends in either onRenderSuccess or onRenderFail above.
                expressAd.render();
            }
        });
    }

    /**
     * 显示广告
     *
     * @param activity Activity
     */
    @Override
    protected void doShow(final Activity activity) {
        // Adds the view only when an ad is loaded, its view has no parent, and a container exists;
        // otherwise the call does nothing. Adding a view that already has a parent throws
        // IllegalStateException.
        if (expressAd != null && expressAd.getExpressAdView().getParent() == null && params != null && params.getBannerContainer() != null) {
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // Choosing a dislike reason detaches the view and reports the ad closed; the
                    // ad object stays in expressAd until onDestroy.
                    if (expressAd != null) {
                        ViewUtils.removeParent(expressAd.getExpressAdView());
                    }
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                }
            });
            params.getBannerContainer().addView(expressAd.getExpressAdView());
        }
    }

    /**
     * 销毁广告
     */
    @Override
    protected void onDestroy() {
        // Runs the base cleanup, then releases the SDK ad; clearing the field makes a later doShow
        // do nothing.
        super.onDestroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    /**
     * Reads a private field, named by a StringTable entry, from the concrete ad class, then calls
     * a no-argument method, named the same way, on that field's value and casts the result to
     * JSONObject. getDeclaredField only sees fields declared on that exact class. A changed class
     * layout throws NoSuchFieldException or NoSuchMethodException, and a null holder or a result
     * of another type throws as well.
     */
    protected JSONObject readAdvertiserJson() throws Throwable {
        JSONObject jsonObject=null;
        // 通过反射读取广告对象内部持有的广告信息对象
        Field infoField=expressAd.getClass().getDeclaredField(StringTable.resolveOrEmpty(""));
        infoField.setAccessible(true);
        Object infoHolder=infoField.get(expressAd);
        // 调用其内部方法取得广告信息 JSONObject
        Method infoGetter=infoHolder.getClass().getDeclaredMethod(StringTable.resolveOrEmpty(""));
        jsonObject=(JSONObject)infoGetter.invoke(infoHolder);
        return jsonObject;
    }
}
