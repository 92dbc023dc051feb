/*
 * Shared base for MBridge loaders: it finds an Activity when it is built, then after SDK init
 * either requests a server bid or calls the subclass's loadAd directly. On the bid path the first
 * bid of the first seat is parsed into an eCPM and a token. The token is kept in bidToken for the
 * subclass's load, and any failure moves on to the next source and sends a load-failure report.
 * Bid results and failures are handled on the main thread and dropped once isTimeOut is set. The
 * class also sends show reports, records placement request ids, and routes show failures to the
 * right listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.IAdListenerProxy;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.mobvistacore.MobvistaBidder;
import com.obraren.sceneadsdk.mobvistacore.mobvistaSource;
import com.obraren.vipgift.StringTable;

import java.util.List;

/**
 * MobVista广告加载器
 */

public abstract class MobvistaLoader extends AdLoader {

    /**
     * Resolved once in the constructor and not changed by the code shown here.
     */
    protected Activity activity;

    public MobvistaLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
        // Uses the activity behind the given context; when none is found it falls back to the
        // activity currently on top.
        activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
    }

    @Override
    protected void loadAfterInit() {
        // Only property 5 takes the bid-request path; any other value loads at once through the
        // subclass's loadAd.
        if (property == 5) {
            MobvistaBidder.getInstance().requestBid(
                    ((mobvistaSource) getSource()).getAppId(),
                    params,
                    getAdSourceType(),
                    positionId,
                    BidManager.getBuyerUid(context),
                    new NetCallback() {
                        @Override
                        public void onFail(String msg) {
                            // A transport failure is reported with the fixed code "504" and the
                            // callback's message.
                            postFailure(String.valueOf(504), msg);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            handleResponse((BidResponse) result);
                        }

                        public void handleResponse(BidResponse response) {
                            // Parsing is posted to the main thread, so the timeout check and the
                            // base-class calls all run there.
                            ThreadHelper.runOnMain(() -> parseResponse(response));
                        }

                        private void parseResponse(BidResponse response) {
                            // A response that arrives after the load timed out is dropped without
                            // starting a load or reporting a failure.
                            if (isTimeOut) {
                                return;
                            }

                            String requestId = response.requestId;
                            List<BidResponse.SeatBid> seatBids = response.seatBids;
                            //判断是否有出价
                            if (seatBids != null && !seatBids.isEmpty()) {
                                // Only the first seat and its first bid are used. For example, a
                                // price of "1.25" becomes eCPM 1.25 and goes to handleBidResult
                                // with that bid's token and extra.
                                List<BidResponse.SeatBid.Bid> bids = seatBids.get(0).bids;
                                if (bids == null || bids.isEmpty()) {
                                    // A seat with no bids is treated as no bid at all, using the
                                    // response's own code.
                                    postFailure(response.code, StringTable.resolveOrEmpty(""));
                                    return;
                                }
                                BidResponse.SeatBid.Bid bid = bids.get(0);
                                String ecpm = bid.price;
                                if (!TextUtils.isEmpty(ecpm)) {
                                    try {
                                        Double ecpmValue = Double.parseDouble(ecpm);
                                        handleBidResult(requestId, ecpmValue, bid.bidToken, bid.bidExtra);
                                        return;

                                    } catch (Exception ignored) {

                                    }
                                }
                            }

                            // Reached when there are no seats, when the price is empty, or when
                            // the price fails to parse.
                            postFailure(response.code, StringTable.resolveOrEmpty(""));
                        }

                        private void postFailure(String errorCode, String errorMsg) {
                            // Always reposted to the main thread, even when called from
                            // parseResponse, so the timeout is checked again at the moment it
                            // runs.
                            ThreadHelper.runOnMain(() -> handleFailure(errorCode, errorMsg));
                        }

                        private void handleFailure(String errorCode, String errorMsg) {
                            if (isTimeOut) {
                                return;
                            }

                            // The next source is started before the failure statistic (code,
                            // separator, message) is recorded and the failure report is sent.
                            loadNext();
                            loadFailStat(errorCode + StringTable.resolveOrEmpty("") + errorMsg);
                            onBidLoadFailed();
                        }
                    }
            );
        } else {
            loadAd();
        }
    }

    /**
     * 竞价成功：记下 bid token，按 token 加载
     */
    @Override
    protected void handleBidResult(String requestId, Double ecpm, String bidToken, String bidExtra) {
        // The token is kept only in this field, which the subclass's loadAd reads; the parent gets
        // null for both token and extra, so bidExtra is not kept here.
        this.bidToken = bidToken;
        super.handleBidResult(requestId, ecpm, null, null);
    }

    @Override
    protected void sendShowReport() {
        // Runs only when a show report URL exists, property is 5 and reporting is enabled; the
        // request is fire-and-forget and its callbacks only log.
        if (showReportUrl != null && property == 5 && reportEnabled) {
            LogUtils.logd(StringTable.resolveOrEmpty("") + sceneAdId, StringTable.resolveOrEmpty("") + showReportUrl);
            NetRequest request = NetRequest.requestBuilder(SceneAdCore.getApplication())
                    .url(showReportUrl)
                    .success(this::onShowReportSuccess)
                    .fail(this::onShowReportFailed)
                    .build();
            request.send();
        }

    }

    private void onShowReportSuccess(String response) {
        LogUtils.logd(StringTable.resolveOrEmpty("") + sceneAdId, StringTable.resolveOrEmpty(""));
    }

    private void onShowReportFailed(VolleyError error) {
        LogUtils.logd(StringTable.resolveOrEmpty("") + sceneAdId, StringTable.resolveOrEmpty(""));
    }

    /**
     * 竞价失败
     */
    @Override
    protected void onBidLoadFailed() {
        // Failed bids send the load-failure report, which uses the same property check as the bid
        // request.
        reportLoadFailure();
    }

    /**
     * Carries the SDK's request id from a load callback to applyPlacementRequest; the id may be
     * null.
     */
    protected static class PlacementRequest {
        String requestId;

        public PlacementRequest(String requestId) {
            this.requestId = requestId;
        }
    }

    protected void applyPlacementRequest(PlacementRequest pr) {
        // Null holders and null or empty ids are skipped, so an existing placement request id is
        // never overwritten with an empty one.
        if (pr != null) {
            String requestId = pr.requestId;
            if (!TextUtils.isEmpty(requestId)) {
                mStatisticsAdBean.setPlacementRequestId(requestId);
            }
        }
    }

    protected void reportLoadFailure() {
        // Unlike sendShowReport, this report does not check reportEnabled; it needs only a URL and
        // property 5.
        if (loadFailReportUrl != null && property == 5) {
            LogUtils.logd(StringTable.resolveOrEmpty("") + sceneAdId, StringTable.resolveOrEmpty("") + loadFailReportUrl);
            NetRequest request = NetRequest.requestBuilder(SceneAdCore.getApplication())
                    .url(loadFailReportUrl)
                    .success(this::onLoadFailReportSuccess)
                    .fail(this::onLoadFailReportFailed)
                    .build();
            request.send();
        }
    }

    private void onLoadFailReportSuccess(String response) {
        LogUtils.logd(StringTable.resolveOrEmpty("") + sceneAdId, StringTable.resolveOrEmpty(""));
    }

    private void onLoadFailReportFailed(VolleyError error) {
        LogUtils.logd(StringTable.resolveOrEmpty("") + sceneAdId, StringTable.resolveOrEmpty(""));
    }

    /**
     * 通知广告位播放失败
     * @param code 播放错误码
     * @param error 错误信息
     */
    protected void notifyShowFailed(int code, String error) {
        // The combined code and message feed both the log line and the show-failure statistic.
        String message = code + StringTable.resolveOrEmpty("") + error;
        LogUtils.logi(AD_LOG_TAG, getClass().getSimpleName() + StringTable.resolveOrEmpty("") + message);
        showFailStat(message);

        Class<?> cls = null;
        Class<?> cls2 = null;
        // Both class lookups are in one try block, so if the first fails the second is never
        // tried; either failure leaves classesFound false.
        try {
            cls = Class.forName(StringTable.resolveOrEmpty(""));
            cls2 = Class.forName(StringTable.resolveOrEmpty(""));
        } catch (ClassNotFoundException e) {
            LogUtils.loge(null, StringTable.resolveOrEmpty(""));
        }

        boolean classesFound = cls != null && cls2 != null;
        // When both classes are present and adListener is a proxy, the proxy is bypassed and its
        // source listener is told directly. A listener implementing IAdListener2 gets an ErrorInfo
        // with the code and message, and any other listener gets the plain callback.
        if (classesFound && adListener instanceof IAdListenerProxy) {
            IAdListener sourceListener = ((IAdListenerProxy)adListener).getSourceListener();
            if (sourceListener instanceof IAdListener2) {
                ((IAdListener2)sourceListener).onAdShowFailed(new ErrorInfo(code, error));
            } else if (sourceListener != null) {
                // A proxy whose source listener is null means no listener is notified at all.
                sourceListener.onAdShowFailed();
            }
        } else if (adListener != null) {
            // Used when a class lookup failed or adListener is not a proxy; the code and message
            // are not passed on here.
            adListener.onAdShowFailed();
        }

    }

    /**
     * Empty hook that subclasses can override; InterstitialLoader calls it after notifying
     * adListener that the ad was shown.
     */
    protected void onAdShowed() {
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
