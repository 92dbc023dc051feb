/*
 * Shared base for GDT ad loaders. On construction it resolves an Activity from the context or the
 * top activity, and it reads the bidding mode once from AdLoaderConfig. loadAfterInit chooses the
 * path: for property TYPE_FIVE with bidding mode 1 it asks BidRequester for a server bid and turns
 * the price into a bid result or a failure; otherwise it clears any bid and loads normally. Later,
 * applyEcpmPrice, the win and loss hooks and the notice senders apply the same property and mode
 * checks to record prices and send win or loss notice URLs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.StyleRenderResult;
import com.obraren.sceneadsdk.adcore.ad.data.result.ViewRenderResult;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdSourceTypeUtils;
import com.obraren.sceneadsdk.adcore.ad.loader.BiddingAdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdLoaderConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.AdStyleRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.AdViewRender;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.utils.device.SourceTypeConverter;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.gdtcore.GDTSource;
import com.obraren.vipgift.StringTable;

import java.util.List;

import org.json.JSONObject;

/**
 * 优量汇加载器的基类
 */
public abstract class BaseGdtLoader extends BiddingAdLoader {

    /**
     * Tokens substituted in the notice URLs: the first with a price, the second with the winning
     * source label, and the third with a status code.
     */
    private static final String PLACEHOLDER_COUNT = StringTable.resolveOrEmpty("");
    private static final String PLACEHOLDER_SOURCE = StringTable.resolveOrEmpty("");
    private static final String PLACEHOLDER_STATUS = StringTable.resolveOrEmpty("");

    /**
     * Activity that subclasses use to show ads; it may be null, and then isSupportCache returns
     * false.
     */
    protected Activity activity;

    public BaseGdtLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
        activity = ActivityUtils.getActivityByContext(context);
        // When the context is not tied to an activity, the current top activity is used instead.
        if (null == activity) {
            activity = ActivityUtils.getTopActivity();
        }
    }

    /**
     * Read once per loader when instance fields are initialised, which happens after the super
     * constructor returns; a value of 1 selects the server-to-server bidding path.
     */
    protected final int biddingMode = AdLoaderConfig.getInstance().getGdtBiddingMode();

    /**
     * Loader property codes compared against the inherited property field; only TYPE_FIVE gets
     * special bidding handling in this class.
     */
    public interface PropertyType {
        int TYPE_ONE = 1;
        int TYPE_TWO = 2;
        int TYPE_THREE = 3;
        int TYPE_FOUR = 4;
        int TYPE_FIVE = 5;
        int TYPE_UNKNOWN = -1;
    }

    @Override
    protected boolean isBiddingModeS2s() {
        return biddingMode == 1;
    }

    @Override
    protected void loadAfterInit() {
        // Only property TYPE_FIVE with bidding mode 1 requests a server bid; every other
        // combination clears biddingPrice and adPlatform and loads directly.
        if (property == PropertyType.TYPE_FIVE) {
            if (biddingMode == 1) {
                // The SDK's buyer id is sent with the app id and position id in the bid request.
                String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId();
                BidRequester.getInstance().requestBid(getAppId(), positionId, buyerId, new NetCallback() {
                    @Override
                    public void onSuccess(Object bidResponse) {
                        handleBidResponse((BidResponse) bidResponse);
                    }

                    public void handleBidResponse(BidResponse bidResponse) {
                        // Network callbacks are moved to the main thread before the response is
                        // inspected.
                        ThreadHelper.runOnMain(() -> processBidResponse(bidResponse));
                    }

                    private void processBidResponse(BidResponse bidResponse) {
                        // Once the load has timed out, a late response is ignored.
                        if (isTimeOut) return;

                        String requestId = bidResponse.requestId;
                        List<BidResponse.SeatBid> seatbids = bidResponse.seatBids;
                        if (seatbids != null && !seatbids.isEmpty()) {
                            List<BidResponse.SeatBid.Bid> bids = seatbids.get(0).bids;
                            if (bids != null && !bids.isEmpty()) {
                                BidResponse.SeatBid.Bid bid = bids.get(0);
                                String price = bid.price;
                                if (price != null) {
                                    try {
                                        // The price arrives as a numeric string and is divided by
                                        // 100, so "1250" gives 12.5; a non-numeric price throws,
                                        // is caught and falls through to the failure path.
                                        double bidPrice = Double.parseDouble(price) / 100.0;
                                        // A usable first bid ends processing here, and the win and
                                        // loss notice URLs travel with the result.
                                        handleBidResult(requestId, bidPrice, bid.winNoticeUrl, bid.lossNoticeUrl);
                                        return;
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }

                        // An empty seat list, an empty bid list, a null price or an unparsable
                        // price all reach this failure, which carries the response's own code.
                        postFailure(bidResponse.code, StringTable.resolveOrEmpty(""));
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        // A request failure is reported with code 504 together with the network
                        // message.
                        postFailure(String.valueOf(504), errorMessage);
                    }

                    private void postFailure(String errorCode, String errorMessage) {
                        ThreadHelper.runOnMain(() -> processFailure(errorCode, errorMessage));
                    }

                    private void processFailure(String errorCode, String errorMessage) {
                        if (isTimeOut) return;

                        // A failure moves on to the next loader, records the failure statistic,
                        // then sends the loss notice with status 4, an empty winner source and
                        // zero price.
                        loadNext();
                        loadFailStat(errorCode + StringTable.resolveOrEmpty("") + errorMessage);
                        reportAdEvent("", 0, 4);
                    }
                });
            } else {
                // Both bid fields are cleared, so the load runs without a bid price or platform.
                biddingPrice = null;
                adPlatform = null;
                startLoad();
            }
        } else {
            biddingPrice = null;
            adPlatform = null;
            startLoad();
        }
    }

    /**
     * Sets the current source's eCPM from one of three inputs: for TYPE_FIVE with mode 1, the
     * adPlatform value if it is set; for TYPE_FIVE in other modes, the ecpm int divided by 100
     * unless it is -1, so 850 becomes 8.5; for other properties, ecpmLevel parsed as a double,
     * skipped silently when it is null or not numeric.
     */
    protected void applyEcpmPrice(final int ecpm, String ecpmLevel) {
        if (property == PropertyType.TYPE_FIVE) {
            if (biddingMode == 1) {
                if (null != adPlatform) {
                    setCurADSourceEcpmPrice(adPlatform);
                }
            } else {
                if (ecpm != -1) {
                    setCurADSourceEcpmPrice((double) ecpm / 100);
                }
            }
        } else {
            try {
                setCurADSourceEcpmPrice(Double.valueOf(ecpmLevel));
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceTypeUtils.getAdSourceType(this);
    }

    public String getAppId() {
        return ((GDTSource) getSource()).getAppId();
    }

    @Override
    public boolean isSupportCache() {
        // 需要展示在 activity 中
        return activity != null;
    }

    @Override
    protected AdStyleRender wrapperRender(AdStyleRender render) {
        return new StyleRenderResult(render);
    }

    @Override
    protected AdViewRender wrapperRender(AdViewRender render) {
        return new ViewRenderResult(render);
    }

    /**
     * The constructor that takes a placement id is used only when one is given; either way, the
     * server-side verification options carry the reward callback user id and extra data.
     */
    protected RewardVideoAD createRewardVideoAd(Context context, String appId, RewardVideoADListener adListener, String placementId) {
        final RewardVideoAD rewardVideoAD;
        if (TextUtils.isEmpty(placementId)) {
            rewardVideoAD = new RewardVideoAD(context, appId, adListener);
        } else {
            rewardVideoAD = new RewardVideoAD(context, appId, adListener, true, placementId);
        }
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setUserId(makeRewardCallbackUserid())
                .setCustomData(makeRewardCallbackExtraData())
                .build();
        rewardVideoAD.setServerSideVerificationOptions(options);
        return rewardVideoAD;
    }

    @Override
    protected void setAdvertisersEvent() {
        // Advertiser fields are copied from the SDK's information object into a temporary JSON
        // object, including two fields read from a nested JSON string, and from there into the
        // statistics bean.
        JSONObject jsonObject = null;
        try {
            JSONObject adIn = (JSONObject) getAdvertisersInformation();
            if (adIn != null) {
                jsonObject = new JSONObject();
                jsonObject.put(StringTable.resolveOrEmpty(""), adIn.optString(StringTable.resolveOrEmpty(""), null));
                jsonObject.put(StringTable.resolveOrEmpty(""), adIn.optString(StringTable.resolveOrEmpty(""), null));
                jsonObject.put(StringTable.resolveOrEmpty(""), adIn.optString(StringTable.resolveOrEmpty(""), null));

                // The nested value is itself JSON text; a malformed string throws here and is
                // caught and logged, and the finally block still copies whichever fields were
                // already collected, with missing ones read as null.
                JSONObject js = new JSONObject(adIn.optString(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty("")));
                jsonObject.put(StringTable.resolveOrEmpty(""), js.optString(StringTable.resolveOrEmpty(""), null));
                jsonObject.put(StringTable.resolveOrEmpty(""), js.optString(StringTable.resolveOrEmpty(""), null));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(null, StringTable.resolveOrEmpty(""));
        } finally {
            // jsonObject stays null when there is no advertiser information or the cast fails, and
            // the bean is then left unchanged.
            if (jsonObject != null) {
                mStatisticsAdBean.setAdAppName(jsonObject.optString(StringTable.resolveOrEmpty(""), null));
                mStatisticsAdBean.setAdAppDeveloperName(jsonObject.optString(StringTable.resolveOrEmpty(""), null));
                mStatisticsAdBean.setAdAppPackageName(jsonObject.optString(StringTable.resolveOrEmpty(""), null));
                mStatisticsAdBean.setAdDesc(jsonObject.optString(StringTable.resolveOrEmpty(""), null));
                mStatisticsAdBean.setAdTitle(jsonObject.optString(StringTable.resolveOrEmpty(""), null));
            }
        }
    }

    @Override
    protected void biddingECPMWin(AdLoader adLoader) {
        super.biddingECPMWin(adLoader);
        // Price reports to the SDK run only for client-side bidding; in server-to-server mode the
        // win is signalled through the notice URL instead.
        if (isBiddingMode() && !isBiddingModeS2s()) {
            reportWinPrice();
        }
    }

    @Override
    protected void biddingECPMLoss(AdLoader adLoader) {
        super.biddingECPMLoss(adLoader);
        if (isBiddingMode() && !isBiddingModeS2s()) {
            // The winner's source type selects one of two source labels, which is passed along
            // with the winner's eCPM.
            String winSource = adLoader.getSource().getSourceType().equals(StringTable.resolveOrEmpty("")) ?
                    StringTable.resolveOrEmpty("") : StringTable.resolveOrEmpty("");
            reportBiddingLoss(winSource, winnerEcpm);
        }
    }

    /**
     * Subclasses report a client-side bidding loss to the SDK with the winning source label and
     * price.
     */
    protected abstract void reportBiddingLoss(String adnId, int price);

    protected abstract void reportWinPrice();

    @Override
    protected void sendWinNotice() {
        // The notice is sent only when a win URL came with the bid and the loader is TYPE_FIVE in
        // mode 1; the price placeholder is filled with selfEcpm, or left empty when selfEcpm is 0.
        if (winNoticeUrl != null
                && property == PropertyType.TYPE_FIVE
                && biddingMode == 1) {
            // winNoticeUrl is overwritten, so after the first call the placeholder is gone and a
            // later call sends the already substituted URL.
            winNoticeUrl = winNoticeUrl.replace(PLACEHOLDER_COUNT, selfEcpm == 0 ? "" : String.valueOf(selfEcpm));
            LogUtils.logd(AD_LOG_TAG + StringTable.resolveOrEmpty(""),
                    StringTable.resolveOrEmpty("") + winNoticeUrl);

            // The request runs in the background, and both of its outcomes only log.
            NetRequest.newBuilder(SceneAdCore.getApplication())
                    .url(winNoticeUrl)
                    .success((Response.Listener<String>) response -> onReportResponse(response))
                    .fail((Response.ErrorListener) e -> onReportError(e))
                    .build()
                    .request();
        }
    }

    private void onReportResponse(String response) {
        LogUtils.logd(AD_LOG_TAG + StringTable.resolveOrEmpty(""),
                StringTable.resolveOrEmpty(""));
    }

    private void onReportError(VolleyError e) {
        LogUtils.logd(AD_LOG_TAG + StringTable.resolveOrEmpty(""),
                StringTable.resolveOrEmpty(""));
    }

    @Override
    protected void sendLossNotice() {
        // The loss notice reports the winning loader's converted source type and its eCPM with
        // status 1; winnerLoader must already be set.
        String sourceType = SourceTypeConverter.convert(winnerLoader.getSource().getSourceType());
        reportAdEvent(sourceType, winnerEcpm, 1);
    }

    /**
     * Fills the loss URL's price, source and status placeholders and sends it, under the same
     * TYPE_FIVE and mode 1 condition as the win notice; a winnerEcpm of 0 leaves the price empty.
     * Status 1 comes from sendLossNotice and status 4 from a failed bid.
     */
    protected void reportAdEvent(String winSource, int winnerEcpm, int status) {
        if (lossNoticeUrl != null
                && property == PropertyType.TYPE_FIVE
                && biddingMode == 1) {
            // Like the win URL, the field itself is rewritten, so the placeholders are substituted
            // only on the first call.
            lossNoticeUrl = lossNoticeUrl.replace(PLACEHOLDER_COUNT, winnerEcpm == 0 ? "" : String.valueOf(winnerEcpm))
                    .replace(PLACEHOLDER_SOURCE, winSource)
                    .replace(PLACEHOLDER_STATUS, String.valueOf(status));

            LogUtils.logd(AD_LOG_TAG + StringTable.resolveOrEmpty(""),
                    StringTable.resolveOrEmpty("") + lossNoticeUrl);

            NetRequest.newBuilder(SceneAdCore.getApplication())
                    .url(lossNoticeUrl)
                    .success((Response.Listener<String>) response -> onEventResponse(response))
                    .fail((Response.ErrorListener) e -> onEventError(e))
                    .build()
                    .request();
        }
    }

    private void onEventResponse(String response) {
        LogUtils.logd(AD_LOG_TAG + StringTable.resolveOrEmpty(""),
                StringTable.resolveOrEmpty(""));
    }

    private void onEventError(VolleyError e) {
        LogUtils.logd(AD_LOG_TAG + StringTable.resolveOrEmpty(""),
                StringTable.resolveOrEmpty(""));
    }
}
