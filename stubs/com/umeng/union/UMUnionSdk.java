package com.umeng.union;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.api.UPushAdApi;

/**
 * Stand-in for Umeng's UMUnionSdk: a load answers on the main Looper with an ad of the asked type, or through
 * onFailure while UMConfigure has no app key.
 */
public class UMUnionSdk {

    static UPushAdApi.AdCallback adCallback;

    private static final UPushAdApi API = (activity, listener) ->
            load(UPushAdApi.AdType.INTERSTITIAL, new UMInterstitialAD(UPushAdApi.AdType.INTERSTITIAL), listener);

    public static void loadNativeBannerAd(UPushAdApi.AdLoadListener listener) {
        load(UPushAdApi.AdType.BANNER, new UMNativeAD(UPushAdApi.AdType.BANNER), listener);
    }

    public static void loadNativeLargeBannerAd(UPushAdApi.AdLoadListener listener) {
        load(UPushAdApi.AdType.LARGE_BANNER, new UMNativeAD(UPushAdApi.AdType.LARGE_BANNER), listener);
    }

    public static void loadFeedAd(UPushAdApi.AdLoadListener listener) {
        load(UPushAdApi.AdType.FEED, new UMNativeAD(UPushAdApi.AdType.FEED), listener);
    }

    public static void setAdCallback(UPushAdApi.AdCallback callback) {
        adCallback = callback;
    }

    public static UPushAdApi getApi() {
        return API;
    }

    private static <T extends UPushAdApi.AdDisplay> void load(UPushAdApi.AdType type, T ad,
                                                             UPushAdApi.AdLoadListener<T> listener) {
        // Unlike Umeng's SDK, which fetches its ads over the network, this stub contacts no
        // server, so any non-empty app key gives a success.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(UMConfigure.getAppKey())) {
                listener.onFailure(type, "app key is empty");
                return;
            }
            listener.onSuccess(type, ad);
        });
    }
}
