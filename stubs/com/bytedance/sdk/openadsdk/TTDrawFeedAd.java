package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the draw (vertical video) feed ad of the com.bytedance.sdk.openadsdk ad SDK: a feed ad whose own
 * view is its video.
 */
public class TTDrawFeedAd extends TTFeedAd {

    private View videoView;

    TTDrawFeedAd(Context context, AdSlot adSlot) {
        super(context, adSlot);
    }

    @Override
    public View getAdView() {
        if (videoView == null) {
            videoView = new FrameLayout(context);
        }
        return videoView;
    }

    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
    }

    public void setActivityForDownloadApp(Activity activity) {
    }
}
