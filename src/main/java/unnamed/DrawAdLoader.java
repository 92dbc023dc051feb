/*
 * Requests one draw ad from KsAdSDK, keeps it, and later attaches its view to the banner container
 * in the worker params. loadAfterInit starts the request. A failure hands over to loadNext and
 * records a fail stat. A success stores the first ad, wires its interaction events to adListener,
 * records its ECPM as the current price, and then signals onAdLoaded. doShow and
 * getAdvertisersInformation both depend on that stored ad, so they are only useful after a
 * successful load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.reflect.Field;
import java.util.List;

public class DrawAdLoader extends BaseKsLoader {

    /**
     * Null until the load callback succeeds. doShow does nothing while it is null, but
     * getAdvertisersInformation reads it with no null check, so it must be called only after a
     * load.
     */
    private KsDrawAd drawAd;

    public DrawAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        // Sends the scene built from this loader's settings; the outcome comes back only through
        // the listener below.
        KsAdSDK.getLoadManager().loadDrawAd(buildScene().build(), new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty("") + errorCode
                        + StringTable.resolveOrEmpty("") + errorMsg);
                // Control passes to loadNext before the failure is recorded. The stat text joins
                // the error code and message with a StringTable text between them.
                loadNext();
                loadFailStat(errorCode + StringTable.resolveOrEmpty("") + errorMsg);
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> adList) {
                LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                // A null list, an empty list or a null first element all count as a failure and
                // take the same path as onError, with a fixed message.
                if (adList == null || adList.size() <= 0 || adList.get(0) == null) {
                    loadNext();
                    loadFailStat(StringTable.resolveOrEmpty(""));
                    return;
                }
                // Only the first ad is kept; any further ads in the list are dropped.
                drawAd = adList.get(0);
                // Playback events are only logged. Clicks and impressions are also forwarded to
                // adListener when one is set.
                drawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                    @Override
                    public void onVideoPlayStart() {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                    }

                    @Override
                    public void onVideoPlayPause() {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                    }

                    @Override
                    public void onVideoPlayResume() {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                    }

                    @Override
                    public void onVideoPlayError() {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                    }

                    @Override
                    public void onAdClicked() {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }
                });
                // The stored price is getECPM divided by 100, so 1250 becomes 12.5. A zero or
                // negative value leaves the current price untouched.
                if (drawAd.getECPM() > 0) {
                    setCurADSourceEcpmPrice(drawAd.getECPM() / 100.);
                }
                // Fires only after the listener and price are in place, so a caller reacting to it
                // can show the ad straight away.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // Proceeds only with a loaded ad, a non-null activity and a draw view that has no parent
        // yet, because Android rejects adding a view that already has one.
        if (drawAd != null && activity != null && drawAd.getDrawView(activity).getParent() == null) {
            // Without params or a banner container the call does nothing at all.
            if (params != null && params.getBannerContainer() != null) {
                if (curADSourceEcpmPrice != null && curADSourceEcpmPrice > 0) {
                    // Undoes the load-time division: 12.5 times 100 gives a bid of 1250, and the
                    // int cast drops any fraction.
                    drawAd.setBidEcpm((int) (curADSourceEcpmPrice * 100));
                }
                params.getBannerContainer().addView(drawAd.getDrawView(activity));
            }
        }
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Reads a non-public field of the concrete ad class by reflection, named by a StringTable
        // entry. A missing field throws NoSuchFieldException out of this method.
        Field declaredField = drawAd.getClass().getDeclaredField(StringTable.resolveOrEmpty(""));
        declaredField.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) declaredField.get(drawAd);
        // Yields the template's first AdInfo, or null when the template is null or its list is
        // empty.
        return adTemplate != null && adTemplate.adInfoList.size() > 0 ? adTemplate.adInfoList.get(0) : null;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // The load callback sets an ECPM price, so this loader reports that it supports ECPM
        // calculation.
        return true;
    }

}
