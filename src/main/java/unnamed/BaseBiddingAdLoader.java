/*
 * Base class for ad-source loaders that can join server-side bidding. loadAfterInit chooses the
 * path. Outside bidding mode it calls doLoad directly. In bidding mode it takes a token from the
 * subclass and asks RemoteConfigClient for a bid. A winning response is stored in bidToken and
 * reported through onBidSuccess, and every failure goes through postLoadFailure on the main
 * thread. Later, createAdSlot hands bidToken to the SDK through withBid, applyBidPrice writes the
 * price into bidToken, and reportExposure requests the stored exposure URLs.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 所有支持竞价对抗的广告源集成的基类
 */
public abstract class BaseBiddingAdLoader extends com.obraren.sceneadsdk.adcore.ad.loader.ServerBiddingAdLoader {
    /**
     * 竞价返回的数据，用于 withBid
     */
    protected String bidToken;
    /**
     * 提供模板渲染控制
     */
    protected boolean supportRenderControl = false;

    /**
     * Only forwards every argument to the superclass. Subclasses supply getBiddingToken and the
     * actual load.
     */
    protected BaseBiddingAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                      IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    /**
     * 将价格写入竞价数据
     */
    @Override
    protected void applyBidPrice() {
        // The literal 1000. forces floating-point division, so a small price is not cut to zero.
        // For example, a bidPrice of 150000 becomes 150.0 and then 1.5, and "1.5" replaces each
        // occurrence of the StringTable text inside bidToken.
        double httpEcpm = bidPrice / 1000.;
        double httpEcpmPrice = httpEcpm / 100;
        bidToken = bidToken.replace(StringTable.resolveOrEmpty(""), String.valueOf(httpEcpmPrice));
        // The superclass step runs only after bidToken already carries the price.
        super.applyBidPrice();
    }

    /**
     * 设置 slot 广告参数
     */
    protected AdSlot createAdSlot() {
        // 获取屏幕的宽高
        int appScreenWidth = ScreenUtils.getAppScreenWidth();
        // Both screen values are the default image size for every ad type; only splash ads may
        // replace them further down.
        int appScreenHeight = ScreenUtils.getAppScreenHeight();
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                // 是否支持DeepLink开关
                .setSupportDeepLink(true)
                // 单次可以请求的广告数量
                .setAdCount(1)
                // 设置图片宽高
                .setImageAcceptedSize(appScreenWidth, appScreenHeight)
                //用来透传信息，会在广告回调中回传
                .setUserID(makeRewardCallbackUserid())
                .setMediaExtra(makeRewardCallbackExtraData())
                // 竖屏方向
                .setOrientation(1);
        // supportRenderControl defaults to false, so a subclass must set it before createAdSlot is
        // called for the option to reach the slot.
        if (supportRenderControl) {
            //提供模板渲染控制的接口
            builder.supportRenderControl();
        }
        // withBid is attached only once a bid response has filled bidToken. A slot built earlier,
        // such as the one InteractionAdLoader uses to get its bidding token, has no bid data on
        // the first load.
        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }
        // Splash ads size their images to the banner container when it has a positive width and
        // height. A zero-sized container falls back to the screen size, and with no container the
        // screen size set above stays.
        if (getAdSourceType() == AdSourceType.SPLASH) {
            ViewGroup bannerContainer = params.getBannerContainer();
            if (bannerContainer != null) {
                int width = bannerContainer.getWidth();
                int height = bannerContainer.getHeight();
                if (width > 0 && height > 0) {
                    builder.setImageAcceptedSize(width, height);
                } else {
                    builder.setImageAcceptedSize(
                            ScreenUtils.getAppScreenWidth()
                            , ScreenUtils.getAppScreenHeight()
                    );
                }
            }
        }
        return builder.build();
    }

    /**
     * Builds a new TTAdNative from the loader's context on each call; nothing is cached.
     */
    protected TTAdNative createTtAdNative() {
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    /**
     * 信息流曝光url列表上报
     */
    @Override
    protected void reportExposure() {
        // Nothing is sent when no URLs were stored or outside bidding mode. exposureUrls is parsed
        // as a JSON array of strings, the same form loadAfterInit builds from reportUrls for
        // onBidSuccess.
        if (exposureUrls == null) {
            return;
        }
        if (isBiddingMode()) {
            List<String> url = JSON.parseArray(exposureUrls, String.class);
            if (url != null) {
                for (String u : url) {
                    LogUtils.logd(AD_LOG_TAG + StringTable.resolveOrEmpty("")
                            , StringTable.resolveOrEmpty("") + u);
                    // Each URL gets its own request. Success and failure are only logged, with no
                    // retry and no effect on the load.
                    NetRequest.newBuilder(SceneAdCore.getApplication())
                            .url(u)
                            .success((Response.Listener<String>) response -> {
                                logBidToken(response);
                            })
                            .fail((Response.ErrorListener) error -> {
                                logBidError(error);
                            })
                            .build()
                            .request();
                }
            }
        }
    }

    private void logBidToken(String response) {
        LogUtils.logd(AD_LOG_TAG + StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty(""));
    }

    private void logBidError(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG + StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty(""));
    }

    /**
     * Empty hook. Subclasses override it to read the SDK's media extra map, which
     * InteractionAdLoader passes from getMediaExtraInfo().
     */
    protected void applyExtras(Map<String, Object> extras) {
        // Override In AdSources
    }

    @Override
    protected void loadAfterInit() {
        // An empty bidding token fails the load at once with code 504, without any network call.
        if (isBiddingMode()) {
            if (TextUtils.isEmpty(getBiddingToken())) {
                postLoadFailure(String.valueOf(504)
                        , StringTable.resolveOrEmpty(""));
                return;
            }
            // The bid request carries the SDK token, sceneAdId and positionId. The success
            // callback is moved to the main thread before it reads isTimeOut or writes bidToken.
            RemoteConfigClient.getInstance().requestConfig(
                    getBiddingToken(),
                    sceneAdId,
                    positionId,
                    new NetCallback<AdResponse>() {

                        @Override
                        public void onSuccess(final AdResponse response) {
                            ThreadHelper.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    // A bid response that arrives after the timeout is ignored
                                    // entirely, so neither success nor failure is reported.
                                    if (isTimeOut) {
                                        return;
                                    }
                                    // 广告平台返回是否竞价成功
                                    bidToken = response.bidData;
                                    // Success needs non-empty bidData and an ecpm that parses as a
                                    // number. A null or non-numeric ecpm throws; the exception is
                                    // swallowed and control falls through to the failure branch
                                    // below.
                                    if (!TextUtils.isEmpty(bidToken)) {
                                        try {
                                            // 广告ecpm
                                            Double ecpm = Double.parseDouble(response.ecpm);
                                            List<String> url = response.reportUrls;
                                            String exposureUrl = JSON.toJSONString(url);
                                            // This return keeps the failure reporting below from
                                            // also running.
                                            BaseBiddingAdLoader.this.onBidSuccess(bidToken, ecpm, exposureUrl, null);
                                            return;
                                        } catch (Exception ignored) {
                                        }
                                    }
                                    // Reached when bidData is empty or ecpm could not be parsed.
                                    // An empty errorMessage is replaced by a fixed StringTable
                                    // text.
                                    String errorCode = response.errorCode;
                                    String errorMsg = response.errorMessage;
                                    postLoadFailure(errorCode, TextUtils.isEmpty(errorMsg) ? StringTable.resolveOrEmpty("") : errorMsg);
                                }
                            });
                        }

                        @Override
                        public void onFail(String error) {
                            // A network failure uses the same 504 code as a missing token.
                            postLoadFailure(String.valueOf(504), error);
                        }
                    }
            );
        } else {
            doLoad();
        }
    }

    /**
     * Moves failure handling to the main thread, the same thread where the success path checks
     * isTimeOut, so both paths see one consistent timeout state.
     */
    private void postLoadFailure(final String errorCode, final String errorMsg) {
        ThreadHelper.runOnMain(new Runnable() {
            @Override
            public void run() {
                handleLoadFailure(errorCode, errorMsg);
            }
        });
    }

    private void handleLoadFailure(String errorCode, String errorMsg) {
        // After a timeout nothing happens. Otherwise the next ad source is started first, then the
        // failure is recorded as code, separator and message, and finally onBidFailed runs.
        if (isTimeOut) {
            return;
        }
        // 广告失败加载下一个
        loadNext();
        loadFailStat(errorCode + StringTable.resolveOrEmpty("") + errorMsg);
        onBidFailed();
    }

    /**
     * An empty result makes loadAfterInit fail with 504 before any bid request.
     */
    protected abstract String getBiddingToken();

    /**
     * Returns null here, so setAdvertisersEvent records no class name unless a subclass returns
     * its SDK ad object.
     */
    protected Object getAdObject() {
        return null;
    }

    /**
     * 支持计算 ECPM
     *
     * @return true
     */
    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    /**
     * Empty here, so a failed bid only triggers loadNext and the failure statistic in
     * handleLoadFailure.
     */
    @Override
    protected void onBidFailed() {
    }

    @Override
    protected void setAdvertisersEvent() {
        // Parses a nested JSON string from the advertiser information, adds two top-level fields
        // to it, and copies five fields into mStatisticsAdBean. Any failure is caught and logged,
        // including a cast error when the information is not a JSONObject.
        JSONObject adInformation = null;
        // 解析广告主信息，失败时记录广告对象的类名
        try {
            JSONObject advertisersInformation = (JSONObject) getAdvertisersInformation();
            if (advertisersInformation != null && advertisersInformation.has(StringTable.resolveOrEmpty(""))) {
                adInformation = new JSONObject(advertisersInformation.optString(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty("")));
                adInformation.put(StringTable.resolveOrEmpty(""), advertisersInformation.optString(StringTable.resolveOrEmpty(""), null));
                adInformation.put(StringTable.resolveOrEmpty(""), advertisersInformation.optString(StringTable.resolveOrEmpty(""), null));
            }
        } catch (Throwable e) {
            LogUtils.loge(null, StringTable.resolveOrEmpty(""));
            if (getAdObject() != null) {
                mStatisticsAdBean.setAdReflectionAbnormalClassName(getAdObject().getClass().getName());
            }
        } finally {
            // finally still runs after an exception. If adInformation was already created,
            // whatever fields it holds are copied.
            if (adInformation != null) {
                mStatisticsAdBean.setAdAppName(adInformation.optString(StringTable.resolveOrEmpty(""), null));
                mStatisticsAdBean.setAdAppDeveloperName(adInformation.optString(StringTable.resolveOrEmpty(""), null));
                mStatisticsAdBean.setAdAppPackageName(adInformation.optString(StringTable.resolveOrEmpty(""), null));
                mStatisticsAdBean.setAdDesc(adInformation.optString(StringTable.resolveOrEmpty(""), null));
                mStatisticsAdBean.setAdTitle(adInformation.optString(StringTable.resolveOrEmpty(""), null));
            }
        }
    }
}
