package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu ad SDK's BaiduNativeManager. A feed load answers on the main Looper with one native
 * ad made from the request, or through onNativeFail when there is no slot id. No server: nothing is fetched.
 */
public class BaiduNativeManager {

    public static final int ERROR_NO_AD_PLACE_ID = -1;

    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this(context, adPlaceId, false);
    }

    public BaiduNativeManager(Context context, String adPlaceId, boolean cacheVideoOnlyWifi) {
        this.adPlaceId = adPlaceId;
    }

    public void loadFeedAd(RequestParameters request, FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onNativeFail(ERROR_NO_AD_PLACE_ID, "no adPlaceId");
                return;
            }
            listener.onNativeLoad(Collections.singletonList(new XAdNativeResponse()));
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int errorCode, String message);

        void onNoAd(int errorCode, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
