package com.sigmob.windad;

import android.content.Context;

/**
 * Stand-in for Sigmob's WindAds, the SDK's entry: started once with the app's id and key.
 */
public class WindAds {

    private static String appId;
    private static String appKey;

    public static void init(Context context, String appId, String appKey) {
        WindAds.appId = appId;
        WindAds.appKey = appKey;
    }
}
