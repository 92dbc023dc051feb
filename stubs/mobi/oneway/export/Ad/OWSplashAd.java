package mobi.oneway.export.Ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

/**
 * Stand-in for the Oneway SDK's splash ad: a load answers on the main Looper with onAdReady, or onSdkError without a
 * placement id; a show puts a view into the container (a click on it is the user's) and calls back shown, closed.
 */
public class OWSplashAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String placementId;
    private final OWSplashAdListener listener;
    private boolean ready;

    public OWSplashAd(Activity activity, String placementId, OWSplashAdListener listener) {
        this.activity = activity;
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

    public void show(ViewGroup container) {
        ready = false;
        View view = new View(activity);
        view.setOnClickListener(v -> listener.onAdClick(placementId));
        container.addView(view);
        handler.post(() -> listener.onAdShow(placementId));
        handler.post(() -> listener.onAdClose(placementId, OnewayAdCloseType.COMPLETED));
    }

    public void destory() {
        ready = false;
    }
}
