package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Kuaishou ad SDK's KsLoadManager. A load answers on the main Looper with one ad made from the
 * scene, or through onError when the scene has no slot id. No server: nothing is fetched.
 */
public class KsLoadManager {

    public static final int ERROR_NO_POS_ID = -1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    KsLoadManager() {
    }

    private boolean failWithoutPosId(KsScene scene, final BaseListener listener) {
        if (scene.posId > 0) {
            return false;
        }
        mainHandler.post(() -> listener.onError(ERROR_NO_POS_ID, "no posId"));
        return true;
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        if (!failWithoutPosId(scene, listener)) {
            mainHandler.post(() -> listener.onFeedAdLoad(Collections.singletonList(new KsFeedAd(scene))));
        }
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (!failWithoutPosId(scene, listener)) {
            mainHandler.post(() -> {
                listener.onRequestResult(1);
                listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
            });
        }
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        if (!failWithoutPosId(scene, listener)) {
            mainHandler.post(() -> {
                listener.onRequestResult(1);
                listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd()));
            });
        }
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        if (!failWithoutPosId(scene, listener)) {
            mainHandler.post(() -> listener.onNativeAdLoad(Collections.singletonList(new KsNativeAd())));
        }
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        if (!failWithoutPosId(scene, listener)) {
            mainHandler.post(() -> listener.onDrawAdLoad(Collections.singletonList(new KsDrawAd(scene))));
        }
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        if (!failWithoutPosId(scene, listener)) {
            mainHandler.post(() -> {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd());
            });
        }
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        if (!failWithoutPosId(scene, listener)) {
            mainHandler.post(() -> {
                listener.onRequestResult(1);
                listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd()));
            });
        }
    }

    interface BaseListener {
        void onError(int code, String msg);
    }

    public interface FeedAdListener extends BaseListener {
        void onFeedAdLoad(List<KsFeedAd> adList);
    }

    public interface RewardVideoAdListener extends BaseListener {
        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    public interface FullScreenVideoAdListener extends BaseListener {
        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList);
    }

    public interface NativeAdListener extends BaseListener {
        void onNativeAdLoad(List<KsNativeAd> adList);
    }

    public interface DrawAdListener extends BaseListener {
        void onDrawAdLoad(List<KsDrawAd> adList);
    }

    public interface SplashScreenAdListener extends BaseListener {
        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }

    public interface InterstitialAdListener extends BaseListener {
        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> adList);
    }
}
