package com.sigmob.windad.natives;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Sigmob's WindNativeUnifiedAd: a load answers on the main Looper with the request's count of ads made
 * from its slot id, or with an error when the request has no slot id.
 */
public class WindNativeUnifiedAd {

    private final WindNativeAdRequest request;
    private final List<NativeADData> nativeADDataList = new ArrayList<>();

    public WindNativeUnifiedAd(Activity activity, WindNativeAdRequest request) {
        this.request = request;
    }

    public void loadAd(NativeAdLoadListener listener) {
        final String placementId = request.getPlacementId();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onError(new WindAdError(1, "placement id is empty"), placementId);
                return;
            }
            for (int i = 0; i < request.getAdCount(); i++) {
                nativeADDataList.add(new NativeADData(placementId));
            }
            listener.onFeedAdLoad(placementId);
        });
    }

    public List<NativeADData> getNativeADDataList() {
        return nativeADDataList;
    }

    public void destroy() {
        nativeADDataList.clear();
    }

    /**
     * Stand-in for Sigmob's WindNativeUnifiedAd.NativeAdLoadListener.
     */
    public interface NativeAdLoadListener {

        void onFeedAdLoad(String placementId);

        void onError(WindAdError error, String placementId);
    }
}
