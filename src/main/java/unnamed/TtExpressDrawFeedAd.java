/*
 * Loads one full-screen, video-style draw feed template ad from the TTAdSdk, renders it, and adds
 * its view to the worker's banner container when shown. The request size comes from the container
 * when the container is measured, and from the app screen otherwise. Load, render and click events
 * reach the shared IAdListener. Advertiser details are read by reflection from a field declared
 * higher up the ad object's class chain.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class TtExpressDrawFeedAd extends BaseBiddingAdLoader {

    /**
     * Set from the first loaded ad, cleared in destroy. doShow does nothing while it is null.
     */
    TTNativeExpressAd expressAd;

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        return readAdInfoJson();
    }

    public TtExpressDrawFeedAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem adPosItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, adPosItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected String getBiddingToken() {
        // The bidding token uses the slot from createAdSlot and this format's own constant.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 9);
    }

    @Override
    protected void loadAd() {

        // Screen dimensions in pixels are the fallback size for the request.
        int width = ScreenUtils.getAppScreenWidth();
        int height = ScreenUtils.getAppScreenHeight();
        if (params != null) {
            ViewGroup bannerContainer = params.getBannerContainer();
            if (bannerContainer != null) {
                int w = bannerContainer.getWidth();
                int h = bannerContainer.getHeight();
                // The container replaces the screen size only when both of its sides are positive,
                // so a half-measured container never gives a zero side.
                if (w > 0 && h > 0) {
                    width = w;
                    height = h;
                }
            }
        }

        // The express size is given in dp, converted from pixels, while the image size stays in
        // pixels. For example, a 1080×1920 px container is sent as 1080×1920 for the image.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(PxUtils.px2dip(width), PxUtils.px2dip(height))
                .setImageAcceptedSize(width, height)
                .setOrientation(1);
        // The bid token is added only when one is present.
        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }
        AdSlot adSlot = builder.build();

        createTtAdNative().loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty("") + code + StringTable.resolveOrEmpty("") + message);
                // A failed request logs and records its code and message, then moves on through
                // loadNext.
                loadFailStat(code + StringTable.resolveOrEmpty("") + message);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty result moves on without a failure stat.
                if (list == null || list.size() == 0) {
                    loadNext();
                    return;
                }
                // Only the first ad is used. Extras are applied before video and listener setup.
                expressAd = list.get(0);
                applyExtras(expressAd.getMediaExtraInfo());

                expressAd.setCanInterruptVideoPlay(true);

                expressAd.setDownloadListener(new AdDownloadListener(TtExpressDrawFeedAd.this));
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    // On a render failure, loadNext is called before the failure stat is recorded.
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty("") + msg);
                        loadNext();
                        loadFailStat(code + StringTable.resolveOrEmpty("") + msg);
                    }

                    // The rendered size is not stored; doShow attaches the view with the
                    // container's default layout params.
                    @Override
                    public void onRenderSuccess(View view, float adWidth, float adHeight) {
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                });

                // Rendering is asynchronous; success is the point at which the listener hears
                // onAdLoaded.
                expressAd.render();
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        if (expressAd != null) {
            // A view that already has a parent is not added again, so repeated doShow calls do not
            // throw.
            if (expressAd.getExpressAdView().getParent() != null) {
                return;
            }

            if (params != null && params.getBannerContainer() != null) {
                ViewGroup parent = params.getBannerContainer();
                parent.addView(expressAd.getExpressAdView());
            }
        }
    }

    protected JSONObject readAdInfoJson() throws Throwable {
        // getDeclaredField does not search superclasses, so the field is looked up on the class
        // two levels above the runtime class. A change in that class chain throws
        // NoSuchFieldException.
        Field field = expressAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringTable.resolveOrEmpty(""));
        field.setAccessible(true);
        Object msg = field.get(expressAd);
        Class msgClz = msg.getClass();
        // Calls a no-argument declared method on the field's value and casts the result to
        // JSONObject.
        Method method = msgClz.getDeclaredMethod(StringTable.resolveOrEmpty(""));
        JSONObject msgJson = (JSONObject) method.invoke(msg);
        return msgJson;
    }

    @Override
    public void destroy() {
        // The parent class is destroyed first, then the SDK ad is released and the reference
        // nulled.
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }
}
