/*
 * Requests one template banner ad from the TTAdSdk, renders it, and places the rendered view in
 * the banner container that the worker params supply. loadAd sizes the request from that
 * container's width. After rendering succeeds, the view and its pixel size are kept in fields that
 * doShow later reads to attach the view. Load, render and click events are passed to the shared
 * IAdListener. readAdInfoJson uses reflection on the loaded ad object to return advertiser
 * details, and destroy releases that ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

public class TtBannerExpressAd extends BaseBiddingAdLoader {

    /**
     * The single ad kept from the last successful load. destroy clears it; while it is null,
     * readAdInfoJson returns null and doShow skips the dislike setup.
     */
    private TTNativeExpressAd expressAd;
    /**
     * The view passed to onRenderSuccess. doShow attaches it only while it has no parent.
     */
    private View expressView;
    /**
     * Pixel sizes converted from the dp size that the render reports. Both stay 0 until a render
     * succeeds, and doShow uses exact layout params only when both are positive.
     */
    private int expressWidth;
    private int expressHeight;

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // The advertiser details come from the ad's internal JSON, which is null before any ad has
        // loaded.
        return readAdInfoJson();
    }

    public TtBannerExpressAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem adPosItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, adPosItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected String getBiddingToken() {
        // The token is built from the slot that createAdSlot returns, plus this ad format's own
        // constant.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 5);
    }

    @Override
    protected void loadAd() {

        // A default of 320 dp is used when there is no container or the container has no usable
        // width yet.
        int width = 320;
        if (params != null && params.getBannerContainer() != null) {
            ViewGroup bannerContainer = params.getBannerContainer();
            // The usable width in pixels leaves out horizontal padding. A container that is not
            // laid out yet reports 0 here, so the check below falls back to 320.
            width = bannerContainer.getWidth() - bannerContainer.getPaddingLeft() - bannerContainer.getPaddingRight();
            if (width > 0) {
                width = PxUtils.px2dip(width);
            } else {
                width = 320;
            }
        }

        // Only one ad is requested, using the container-derived dp width and a height of 0.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, 0)
                .setImageAcceptedSize(640, 320);
        // A token is attached only when bidding produced one; otherwise a plain request is sent.
        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }
        AdSlot adSlot = builder.build();

        createTtAdNative().loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed request records its code and message, then loadNext hands the load on.
                loadFailStat(code + StringTable.resolveOrEmpty("") + message);
                LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty("") + code + StringTable.resolveOrEmpty("") + message);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty result also hands on through loadNext, but no failure stat is recorded
                // for it.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    return;
                }
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                // The request set the ad count to 1, so only the first entry is used. Extras are
                // applied before the listeners are attached.
                expressAd = list.get(0);
                applyExtras(expressAd.getMediaExtraInfo());

                expressAd.setDownloadListener(new AdDownloadListener(TtBannerExpressAd.this));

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

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty("") + msg);
                        loadFailStat(code + StringTable.resolveOrEmpty("") + msg);
                        loadNext();
                    }

                    // onAdLoaded fires only after rendering succeeds, not when the network load
                    // finishes, so the listener hears "loaded" only once a view exists.
                    @Override
                    public void onRenderSuccess(View view, float adWidth, float adHeight) {
                        expressView = view;
                        expressWidth = PxUtils.dip2px(adWidth);
                        expressHeight = PxUtils.dip2px(adHeight);
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                });

                // Rendering runs asynchronously and ends in either onRenderSuccess or
                // onRenderFail, which set the fields used later by doShow.
                expressAd.render();

            }
        });


    }


    @Override
    protected void doShow(Activity activity) {
        // Without an activity, neither the dislike callback nor the view is set up.
        if (activity == null) {
            LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
            return;
        }
        if (expressAd != null) {
            // When the user picks a dislike option, the ad view is removed from its parent and a
            // close is reported. Cancel and show are ignored.
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    if (expressAd != null) {
                        ViewUtils.removeParent(expressAd.getExpressAdView());
                    }
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onCancel() {}

                @Override
                public void onShow() {}
            });
        }
        // The parent check stops a second doShow from adding the same view again, which Android's
        // addView would reject with an IllegalStateException.
        if (expressView != null && expressView.getParent() == null) {
            if (params != null && params.getBannerContainer() != null) {
                ViewGroup bannerContainer = params.getBannerContainer();

                // Each show adds a new wrapper to the container: full width, wrapped height and
                // centered.
                ViewGroup.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                FrameLayout frameLayout = new FrameLayout(activity);
                ((FrameLayout.LayoutParams) bannerLayoutParams).gravity = Gravity.CENTER;
                bannerContainer.addView(frameLayout, bannerLayoutParams);

                // For example, if the render reported 320×50 dp, the view is placed at the pixel
                // equivalent and centered in the wrapper. Otherwise the wrapper's defaults apply.
                if (expressWidth > 0 && expressHeight > 0) {
                    FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(expressWidth, expressHeight);
                    adLayoutParams.gravity = Gravity.CENTER;
                    frameLayout.addView(expressView, adLayoutParams);
                } else {
                    frameLayout.addView(expressView);
                }
            }
        }
    }

    protected JSONObject readAdInfoJson() throws Throwable {
        if (expressAd == null) {
            return null;
        }
        // getDeclaredField searches only the runtime class itself. If the name is not found, a
        // NoSuchFieldException propagates to the caller.
        Field field = expressAd.getClass().getDeclaredField(StringTable.resolveOrEmpty(""));
        field.setAccessible(true);
        Object msg = field.get(expressAd);
        Class msgClz = msg.getClass();
        // The no-argument method is called on the field's value, and its result is cast to
        // JSONObject. Any other type throws a ClassCastException.
        Method method = msgClz.getDeclaredMethod(StringTable.resolveOrEmpty(""));
        JSONObject msgJson = (JSONObject) method.invoke(msg);
        return msgJson;
    }

    @Override
    public void destroy() {
        // The parent class is cleaned up first, then the SDK ad is released and the reference
        // cleared.
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }
}
