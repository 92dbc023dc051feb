package com.sigmob.windad;

import android.content.Context;

/**
 * Stand-in for Sigmob's WindAds, the SDK's entry: started once with the app's id and key (no server, so neither is
 * kept).
 */
public class WindAds {

    public static void init(Context context, String appId, String appKey) {
    }
}
