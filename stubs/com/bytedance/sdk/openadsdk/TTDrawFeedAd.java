package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the draw (vertical video) feed ad of the com.bytedance.sdk.openadsdk ad SDK: a feed ad.
 */
public class TTDrawFeedAd extends TTFeedAd {

    private boolean canInterruptVideoPlay;
    private Activity activityForDownloadApp;

    TTDrawFeedAd(Context context, AdSlot adSlot) {
        super(context, adSlot);
    }

    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        this.canInterruptVideoPlay = canInterruptVideoPlay;
    }

    public void setActivityForDownloadApp(Activity activity) {
        activityForDownloadApp = activity;
    }
}
