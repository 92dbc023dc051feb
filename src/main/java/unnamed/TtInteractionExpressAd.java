/*
 * Loads one interstitial template ad from the TTAdSdk, renders it, and shows it with the SDK's own
 * interstitial display instead of a host container. The requested template height depends on the
 * ad style that the constructor reads from the position config. Dismiss, click, show and render
 * events are passed to the shared IAdListener. Advertiser details are read by reflection from a
 * private field of the loaded ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class TtInteractionExpressAd extends BaseBiddingAdLoader {

    /**
     * Holds the single loaded ad until destroy clears it; doShow is skipped while it is null.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Style code taken from the position item at construction; only computeAcceptedWidth uses it.
     */
    private int adStyle;

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        return readAdInfoJson();
    }

    public TtInteractionExpressAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem adPosItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, adPosItem, adListener, adWorkerParams, sceneAdId);
        // adPosItem must be non-null here, because its style is read right away.
        this.adStyle = adPosItem.getAdStyle();
    }

    @Override
    protected String getBiddingToken() {
        // The bidding token is requested with this format's own constant.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 2);
    }

    @Override
    protected void loadAd() {

        // A fixed 350 dp template width is used. The second argument comes from
        // computeAcceptedWidth and depends on the style.
        AdSlot.Builder builder = new AdSlot.Builder()
                //广告位id
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                //期望模板渲染的宽高，单位dp
                .setExpressViewAcceptedSize(350, computeAcceptedWidth(350))
                //设置图片(单图，icon)素材宽高
                .setImageAcceptedSize(640, 320);
        // The token is attached only when bidding supplied one.
        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }
        AdSlot adSlot = builder.build();

        //请求广告，调用插屏广告异步请求接口
        createTtAdNative().loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty("") + code + StringTable.resolveOrEmpty("") + message);
                // The failure text joins the code and the message, then loadNext moves on.
                String msg = code + StringTable.resolveOrEmpty("") + message;
                loadFailStat(msg);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {

                // An empty ad list moves on without recording a failure.
                if (list == null || list.size() == 0) {
                    loadNext();
                    return;
                }
                // Only the first ad is kept; extras are applied before the listeners are attached.
                expressAd = list.get(0);
                applyExtras(expressAd.getMediaExtraInfo());

                expressAd.setDownloadListener(new AdDownloadListener(TtInteractionExpressAd.this));
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    // A render failure logs and moves on through loadNext, with no failure stat
                    // recorded here.
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty("") + msg);
                        loadNext();
                    }

                    // onAdLoaded is reported only after rendering succeeds.
                    @Override
                    public void onRenderSuccess(View view, float adWidth, float adHeight) {
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                });

                //调用render开始渲染广告
                expressAd.render();
            }
        });
    }

    /**
     * Integer division comes before the multiplication. With 350: style 52 gives 350, style 53
     * gives 175*3=525, style 54 gives 116*2=232, and any other style gives 0.
     */
    private int computeAcceptedWidth(int defaultWidth) {
        if (adStyle == 52) {
            return defaultWidth;
        } else if (adStyle == 53) {
            return (defaultWidth / 2) * 3;
        } else if (adStyle == 54) {
            return (defaultWidth / 3) * 2;
        }
        return 0;
    }


    @Override
    protected void doShow(Activity activity) {
        // The SDK displays the interstitial on the given activity itself. Without an activity or a
        // loaded ad, nothing happens.
        if (expressAd != null && activity != null) {
            expressAd.showInteractionExpressAd(activity);
        }
    }

    protected JSONObject readAdInfoJson() throws Throwable {
        //反射获取到msg内容
        Field field = expressAd.getClass().getDeclaredField(StringTable.resolveOrEmpty(""));
        // setAccessible is needed because the field is not public. getDeclaredField searches only
        // the runtime class, and a missing name throws NoSuchFieldException.
        field.setAccessible(true);
        Object msg = field.get(expressAd);
        Class msgClz = msg.getClass();
        // Calls a no-argument declared method on the field's value; a result that is not a
        // JSONObject throws ClassCastException.
        Method method = msgClz.getDeclaredMethod(StringTable.resolveOrEmpty(""));
        JSONObject msgJson = (JSONObject) method.invoke(msg);
        return msgJson;
    }

    @Override
    public void destroy() {
        // The parent class is cleaned up first, then the SDK ad is destroyed and the field nulled,
        // so later doShow calls do nothing.
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }
}
