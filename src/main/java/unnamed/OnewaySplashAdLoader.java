/*
 * Loads a OneWay splash ad tied to the activity and shows it in the banner container from the
 * worker params. The SDK listener is mapped onto IAdListener events. Any SDK error moves on to the
 * next source with failure code -100. destroy releases the SDK ad before the base class cleans up.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;

import mobi.oneway.export.Ad.OWSplashAd;
import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

/**
 * OneWay开屏广告加载器：展示在参数的容器中
 */
public class OnewaySplashAdLoader extends ActivityAdLoader {

    private OWSplashAd splashAd;

    public OnewaySplashAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
        IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        // Without a banner container, loading stops here: no listener callback, no loadNext and no
        // failure record.
        if (!hasBannerContainer()) {
            return;
        }
        // splashAd stays null when the container check fails, which doShow guards against.
        splashAd = new OWSplashAd(activity, positionId, new OWSplashAdListener() {
            @Override
            public void onAdReady() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdShow(String placementId) {
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onAdClick(String placementId) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(String placementId, OnewayAdCloseType closeType) {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            // Every SDK error goes through this load-failure path, trying the next source and
            // recording -100 with the SDK message.
            @Override
            public void onSdkError(OnewaySdkError onewaySdkError, String message) {
                loadNext();
                loadFailStat(-100, message);
            }
        });
        splashAd.loadAd();
    }

    @Override
    protected void doShow(Activity activity) {
        // The ad is shown only when it exists and the SDK reports it ready; otherwise a show
        // failure with code -1 and a decoded message is reported.
        if (splashAd != null && splashAd.isReady()) {
            splashAd.show(params.getBannerContainer());
        } else {
            reportShowFailure(-1, com.obraren.vipgift.StringTable.decode(""));
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    public void destroy() {
        // The SDK ad is released through its destory method before the base class's destroy runs.
        if (splashAd != null) {
            splashAd.destory();
        }
        super.destroy();
    }
}
