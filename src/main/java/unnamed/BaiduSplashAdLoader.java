/*
 * Loads a Baidu splash ad sized to the current screen in dp, with three decoded extras, and maps
 * the SDK callbacks onto the shared IAdListener. A cache success is the load signal; in bidding
 * mode it also records this source's eCPM price, which is parsed from the SDK level. When the ad
 * is presented in bidding mode, a bidding success is sent at the SDK's own level, and a lost bid
 * sends the loss reason. A load failure records a stat and moves on with loadNext. The ad is shown
 * inside the banner container from the worker params, and destroy releases the SDK object.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

public class BaiduSplashAdLoader extends EcpmAdLoader {
    private SplashAd splashAd;

    public BaiduSplashAdLoader(Context context, AdSource adSource,
                               PositionConfigBean.PositionConfigItem positionThirdConfig, IAdListener adListener, AdWorkerParams params,
                               String sceneAdId) {
        super(context, adSource, positionThirdConfig, adListener, params, sceneAdId);
    }


    @Override
    protected void loadAfterInit() {
        RequestParameters.Builder builder = new RequestParameters.Builder();
        // Configuration sizes are in dp, so the request matches the screen without pixel
        // conversion.
        int screenHeightDp = context.getResources().getConfiguration().screenHeightDp;
        int screenWidthDp = context.getResources().getConfiguration().screenWidthDp;
        RequestParameters adRequestParam = builder
                .setHeight(screenHeightDp)
                .setWidth(screenWidthDp)
                .addExtra(StringTable.decode(""), StringTable.decode(""))
                .addExtra(StringTable.decode(""), StringTable.decode(""))
                .addExtra(StringTable.decode(""), StringTable.decode(""))
                .build();

        // The SDK gets the application context; the loader's own context is used only to read the
        // screen size.
        splashAd = new SplashAd(context.getApplicationContext(), positionId, adRequestParam, new SplashInteractionListener() {

            @Override
            public void onAdDismissed() {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }


            @Override
            public void onAdFailed(String errorMsg) {
                // The SDK message is added to the log and recorded in the failure stat before the
                // next source is tried.
                LogUtils.loge(AD_LOG_TAG, StringTable.decode("") + errorMsg);
                loadFailStat(errorMsg);
                loadNext();
            }

            @Override
            public void onAdPresent() {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                // Bidding success is sent only in bidding mode and only when the ad object exists,
                // using the same eCPM level the SDK reported.
                if (isBidding() && splashAd != null) {
                    LogUtils.logd(AD_LOG_TAG, StringTable.decode("") + getSource().getSourceType() +
                            StringTable.decode("") + positionId + StringTable.decode("") + splashAd.getECPMLevel());
                    splashAd.biddingSuccess(splashAd.getECPMLevel());
                }
            }


            // Cache failure is ignored; only onAdFailed ends a load as failed.
            @Override
            public void onAdCacheFailed() {
            }

            @Override
            public void onAdCacheSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                if (isBidding()) {
                    // The parsed price is set before onAdLoaded fires, so listeners are notified
                    // after the price is recorded.
                    double ecpmPrice = parseEcpm(splashAd.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpmPrice);
                }

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            // Left empty: the load is signalled on cache success.
            @Override
            public void onADLoaded() {

            }

            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));

            }
        });

        splashAd.load();
    }

    @Override
    protected void biddingECPMLoss(AdLoader curADSource) {
        // The base bookkeeping runs first; then the reason is logged with the source type and
        // position and sent to the SDK.
        super.biddingECPMLoss(curADSource);
        if (splashAd != null) {
            String lossReason = getLossReason();
            LogUtils.logd(AD_LOG_TAG, StringTable.decode("") + getSource().getSourceType() +
                    StringTable.decode("") + positionId + StringTable.decode("") + lossReason);
            splashAd.biddingFail(lossReason);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Without a container the problem is logged and shown as a debug toast, and the ad is not
        // shown; no show failure is reported.
        if (params.getBannerContainer() == null) {
            String msg = StringTable.decode("");
            LogUtils.loge(AD_LOG_TAG, msg);
            debugToast(msg);
            return;
        }

        splashAd.show(params.getBannerContainer());
    }

    @Override
    public void destroy() {
        // The base cleanup runs first; the null check covers destroy being called before any load
        // created the ad.
        super.destroy();
        if (splashAd != null) {
            splashAd.destroy();
        }
    }
}
