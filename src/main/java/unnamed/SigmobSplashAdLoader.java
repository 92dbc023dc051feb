/*
 * Loads a Sigmob splash ad during the load phase and shows it later in a container taken from
 * params. loadAd builds the request and a WindSplashAD whose listener passes load, show, click and
 * close events on to adListener. On a load failure the listener moves to the next source. Loading
 * never displays the ad; doShow displays it only once isReady reports true.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

public class SigmobSplashAdLoader extends BaseSigmobLoader {

    private WindSplashAD splashAd;

    public SigmobSplashAdLoader(
            Context context,
            AdSource source,
            PositionConfigBean.PositionConfigItem item,
            IAdListener object,
            AdWorkerParams params,
            String sceneAdId
    ) {
        super(context, source, item, object, params, sceneAdId);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    protected void loadAd() {
        // As in the rewarded video loader, a missing activity fails the load at once. The loader
        // hands over to the next source, records a failure stat and shows a toast in debug builds
        // only.
        if (activity == null) {
            String message = StringTable.resolveOrEmpty("");
            LogUtils.logi(AD_LOG_TAG, message);
            loadNext();
            loadFailStat(message);
            if (SceneAdCore.getParams().isDebug()) {
                Toast.makeText(context, StringTable.resolveOrEmpty("") + sceneAdId + " " + message, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        final WindSplashAdRequest splashAdRequest = new WindSplashAdRequest(positionId, null, null);
        splashAdRequest.setDisableAutoHideAd(false);

        // fetch delay in seconds
        int fetch_delay = (int) (bestWaiting / 1000);
        // Dividing bestWaiting by 1000 and casting truncates toward zero. For example, 3500 gives
        // a fetch delay of 3, and any value under 1000 gives 0.
        splashAdRequest.setFetchDelay(fetch_delay);

        splashAd = new WindSplashAD(activity, splashAdRequest, new WindSplashADListener() {
            @Override
            public void onSplashAdSuccessPresent() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onSplashAdSuccessLoad() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onSplashAdFailToLoad(WindAdError windAdError, String placementId) {
                String message = StringTable.resolveOrEmpty("");
                if (windAdError != null) {
                    message = windAdError.getErrorCode() + StringTable.resolveOrEmpty("") + windAdError.toString();
                }
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty("") + message);
                // A failed splash load moves to the next source before the failure stat is
                // recorded, in the same order the rewarded video loader uses.
                loadNext();
                loadFailStat(message);
            }

            @Override
            public void onSplashAdClicked() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onSplashClosed() {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                // Closing the splash also reports onRewardFinish, before onAdClosed.
                if (adListener != null) {
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }
        });

        // loadAdOnly fetches the ad without showing it; display is left to doShow.
        splashAd.loadAdOnly();
    }

    @Override
    protected void doShow(Activity activity) {
        // If no splash ad was built, doShow does nothing and reports nothing. A built ad that is
        // not ready reports onAdShowFailed. The ad is shown in params.getBannerContainer(), not in
        // the activity passed in.
        if (splashAd != null) {
            if (splashAd.isReady()) {
                splashAd.showAd(params.getBannerContainer());
            } else if (adListener != null) {
                adListener.onAdShowFailed();
            }
        }
    }
}
