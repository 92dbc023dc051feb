package mobi.oneway.export.Ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

/**
 * Stand-in for the Oneway SDK's interstitial ad: a load answers on the main Looper with onAdReady, or onSdkError
 * without a placement id; a show calls back shown, finished (completed), closed.
 */
public class OWInterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final OWInterstitialAdListener listener;
    private boolean ready;

    public OWInterstitialAd(Activity activity, String placementId, OWInterstitialAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onSdkError(OnewaySdkError.LOAD_ERROR, "no placement id");
                return;
            }
            ready = true;
            listener.onAdReady();
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Unlike the Oneway SDK, which shows the ad in the given Activity, this stub ignores the
     * activity and tag and displays nothing.
     */
    public void show(Activity activity, String tag) {
        ready = false;
        handler.post(() -> listener.onAdShow(placementId));
        handler.post(() -> listener.onAdFinish(placementId, OnewayAdCloseType.COMPLETED, placementId));
        handler.post(() -> listener.onAdClose(placementId, OnewayAdCloseType.COMPLETED));
    }

    public void destory() {
        ready = false;
    }
}
