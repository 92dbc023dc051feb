package com.umeng.message.api;

import android.app.Activity;

/**
 * Stand-in for Umeng's push ad API: the interstitial load that UMUnionSdk.getApi() hands out, and the types of the
 * union ad callbacks.
 */
public interface UPushAdApi {

    void loadInterstitialAd(Activity activity, AdLoadListener<AdDisplay> listener);

    enum AdType {
        BANNER, LARGE_BANNER, FEED, INTERSTITIAL
    }

    interface AdDisplay {

        void show(Activity activity);

        void setAdCloseListener(AdCloseListener listener);

        void destroy();
    }

    interface AdLoadListener<T extends AdDisplay> {

        void onSuccess(AdType type, T display);

        void onFailure(AdType type, String message);
    }

    interface AdCloseListener {

        void onClosed(AdType type);
    }

    class AdCallback {

        public void onClicked(AdType type) {
        }

        public void onShow(AdType type) {
        }

        public void onFailure(AdType type, String message) {
        }
    }
}
