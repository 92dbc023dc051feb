package com.umeng.union;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.umeng.message.api.UPushAdApi;
import com.umeng.union.widget.UMNativeLayout;

import java.util.List;

/**
 * Stand-in for Umeng's UMNativeAD: a native ad of the loaded type, titled with it. bindView tells it exposed on the
 * main Looper; a click on a bound view is the user's. It loads no images.
 */
public class UMNativeAD implements UPushAdApi.AdDisplay {

    private final UPushAdApi.AdType type;
    private ADEventListener adEventListener;

    public UMNativeAD(UPushAdApi.AdType type) {
        this.type = type;
    }

    public void setAdEventListener(ADEventListener listener) {
        adEventListener = listener;
    }

    public void bindView(Context context, UMNativeLayout layout, List<View> clickViews) {
        final ADEventListener listener = adEventListener;
        for (View view : clickViews) {
            view.setOnClickListener(listener::onClicked);
        }
        new Handler(Looper.getMainLooper()).post(listener::onExposed);
    }

    public String getTitle() {
        return type.name();
    }

    public String getContent() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    /**
     * A native ad is shown through bindView.
     */
    @Override
    public void show(Activity activity) {
    }

    @Override
    public void setAdCloseListener(UPushAdApi.AdCloseListener listener) {
    }

    @Override
    public void destroy() {
        adEventListener = null;
    }

    /**
     * Stand-in for Umeng's UMNativeAD.ADEventListener.
     */
    public static class ADEventListener {

        public void onError(int code, String message) {
        }

        public void onClicked(View view) {
        }

        public void onExposed() {
        }
    }
}
