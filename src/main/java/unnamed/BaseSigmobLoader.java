/*
 * Runs a Sigmob ad load, either directly or after a server-side bid, and sends the bid's win or
 * loss notice afterwards. In bidding mode, loadAfterInit asks SigmobBidRequester for a bid and
 * reads the first group's first item. A usable price goes to setBiddingResult together with that
 * item's notice URLs. Anything else calls loadNext and is recorded as a failure. reportWinPrice
 * and reportLossPrice later encrypt a value with the source's Sigmob app key, put it in place of a
 * placeholder in the stored notice URL, and send a request that only logs its outcome.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.sigmobcore.SigmobSource;
import com.obraren.vipgift.StringTable;

import java.math.BigDecimal;
import java.util.List;

public abstract class BaseSigmobLoader extends AdLoader {

    /**
     * Placeholder token resolved once when the class loads; both notice methods replace every
     * occurrence of it in their URL with the encrypted value.
     */
    private static final String ECPM_PLACEHOLDER = StringTable.resolveOrEmpty("");

    /**
     * activity
     */
    protected Activity activity;

    public BaseSigmobLoader(
            Context context,
            AdSource source,
            PositionConfigBean.PositionConfigItem item,
            IAdListener adListener,
            AdWorkerParams params,
            String sceneAdId
    ) {
        super(context, source, item, adListener, params, sceneAdId);

        // Prefers the Activity behind the given context and falls back to the top Activity;
        // activity can still end up null, which turns off caching and preloading below.
        activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
    }

    @Override
    protected void loadAfterInit() {
        // Without bidding mode the ad loads straight away; with it, loading continues only through
        // setBiddingResult, or moves to the next loader through the failure path.
        if (isBiddingMode()) {
            SigmobBidRequester.getInstance().requestBid(((SigmobSource) getSource()).getAppId(), positionId,
                    new NetCallback() {

                        @Override
                        public void onSuccess(Object resp) {
                            // The callback's Object is cast to BidResponse, so the bid requester
                            // must deliver that type here.
                            postBidSuccess((BidResponse) resp);
                        }

                        public void postBidSuccess(final BidResponse response) {
                            ThreadHelper.runOnMain(() -> handleBid(response));
                        }

                        private void handleBid(BidResponse response) {
                            // Once the loader has timed out, a late bid result is dropped, so it
                            // cannot overwrite a result that has already been decided.
                            if (isTimeOut) {
                                return;
                            }

                            String reqId = response.requestId;
                            List<BidResponse.BidGroup> bidGroup = response.groups;

                            // Only the first group's first item is used; for example, an ecpm of
                            // "12.5" becomes 12.5 and is passed on with that item's win and loss
                            // URLs, and the return skips the failure report.
                            if (bidGroup != null && !bidGroup.isEmpty()) {
                                List<BidResponse.BidGroup.BidItem> item = bidGroup.get(0).items;
                                if (item != null && !item.isEmpty()) {
                                    BidResponse.BidGroup.BidItem bidItem = item.get(0);
                                    final String ecpm = bidItem.ecpm;
                                    if (!TextUtils.isEmpty(ecpm)) {
                                        try {
                                            Double parseEcpm = Double.parseDouble(ecpm);
                                            setBiddingResult(reqId,
                                                    parseEcpm,
                                                    bidItem.winNoticeUrl,
                                                    bidItem.lossNoticeUrl);
                                            return;
                                        } catch (Exception ignore) {
                                        }
                                    }
                                }
                            }
                            // Reached on a missing or empty group or item list, an empty ecpm, or
                            // an ecpm that Double.parseDouble rejects; the response's own code
                            // becomes the failure type.
                            postBidFailure(response.code, StringTable.resolveOrEmpty(""));
                        }

                        private void postBidFailure(final String type, final String msg) {
                            ThreadHelper.runOnMain(() -> handleBidFailure(type, msg));
                        }

                        private void handleBidFailure(String type, String msg) {
                            // Same timeout guard as the success path, so a late failure neither
                            // starts the next loader nor records anything.
                            if (isTimeOut) {
                                return;
                            }
                            // The waterfall moves on first, then the failure is recorded as type
                            // plus message, then reportLossPrice runs, which sends nothing unless
                            // its own conditions hold.
                            loadNext();
                            loadFailStat(type + StringTable.resolveOrEmpty("") + msg);
                            /*
                              report loss price when the bid request failed
                             */
                            reportLossPrice();
                        }

                        @Override
                        public void onFail(String reason) {
                            // A transport failure is reported with the fixed type "504" and the
                            // reason text passed to the callback.
                            postBidFailure(String.valueOf(504), reason);
                        }

                    });
        } else {
            // load ad
            loadAd();
        }
    }

    @Override
    protected void reportWinPrice() {
        // Sends only when a win URL was stored by setBiddingResult and the loader bids; for
        // example, an ecpm of 12.5 becomes 1250.0 and is sent as the string "1250.0" before
        // encryption.
        if (winNoticeUrl != null && isBiddingMode()) {
            // do report
            LogUtils.logd(StringTable.resolveOrEmpty("") + sceneAdId, StringTable.resolveOrEmpty(""));
            double ecpmByProperty = getEcpmByProperty();
            LogUtils.logd(AD_LOG_TAG, StringTable.resolveOrEmpty("") + getSource().getSourceType() + StringTable.resolveOrEmpty("") + ecpmByProperty);

            String price = BigDecimal.valueOf(ecpmByProperty * 100).toString();
            LogUtils.logd(AD_LOG_TAG, StringTable.resolveOrEmpty("") + getSource().getSourceType() + StringTable.resolveOrEmpty("") + price);
            String encryptPrice = AesCipher.encrypt(((SigmobSource) getSource()).getSigmobAppKey(), price);

            // The placeholder is replaced in the field itself, so the stored URL no longer holds
            // it after this call.
            winNoticeUrl = winNoticeUrl.replace(ECPM_PLACEHOLDER, encryptPrice);
            LogUtils.logd(AD_LOG_TAG + StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty("") + winNoticeUrl);

            NetRequest.newBuilder(SceneAdCore.getApplication())
                    .url(winNoticeUrl)
                    .success((Response.Listener<String>) this::onWinNoticeResponse)
                    .fail((Response.ErrorListener) this::onWinNoticeError)
                    .build()
                    .request();

        }

    }

    private void onWinNoticeResponse(String response) {
        LogUtils.logd(AD_LOG_TAG + StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty(""));
    }

    private void onWinNoticeError(VolleyError volleyError) {
        LogUtils.logd(AD_LOG_TAG + StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty(""));
    }

    @Override
    protected void reportLossPrice() {
        // Also needs the winning loader, because the loss notice is built from the winner's ecpm
        // rather than from this loader's own price.
        if (lossNoticeUrl != null && isBiddingMode() && winningAdLoader != null) {
            // do report
            LogUtils.logd(StringTable.resolveOrEmpty("") + sceneAdId, StringTable.resolveOrEmpty(""));

            double ecpmByProperty = winningAdLoader.getEcpmByProperty();
            LogUtils.logd(AD_LOG_TAG, StringTable.resolveOrEmpty("") + getSource().getSourceType() + StringTable.resolveOrEmpty("") + ecpmByProperty);

            // The loss notice carries a reason code derived from the winner's ecpm, not a price;
            // that code is encrypted in the same way as the win price.
            int loseReasonCode = getLossReasonCode(ecpmByProperty);

            LogUtils.logd(AD_LOG_TAG, StringTable.resolveOrEmpty("") + getSource().getSourceType() + StringTable.resolveOrEmpty("") + loseReasonCode);

            String encryptPrice = AesCipher.encrypt(((SigmobSource) getSource()).getSigmobAppKey(), String.valueOf(loseReasonCode));

            lossNoticeUrl = lossNoticeUrl.replace(ECPM_PLACEHOLDER, encryptPrice);
            LogUtils.logd(AD_LOG_TAG + StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty("") + lossNoticeUrl);

            NetRequest.newBuilder(SceneAdCore.getApplication())
                    .url(lossNoticeUrl)
                    .success((Response.Listener<String>) this::onLossNoticeResponse)
                    .fail((Response.ErrorListener) this::onLossNoticeError)
                    .build()
                    .request();
        }
    }

    private void onLossNoticeResponse(String response) {
        LogUtils.logd(AD_LOG_TAG + StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty(""));
    }

    private void onLossNoticeError(VolleyError volleyError) {
        LogUtils.logd(AD_LOG_TAG + StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty(""));
    }

    /**
     * ECPM can be calculated only for bidding loads, the only ones that get a price from the bid
     * response.
     */
    @Override
    public boolean isSupportCalculateECPM() {
        return isBiddingMode();
    }

    @Override
    public boolean isSupportCache() {
        return activity != null;
    }

    @Override
    public boolean isSupportPreLoad() {
        return activity != null;
    }
}
