package mobi.oneway.export.Ad;

import android.content.Context;

/**
 * Stand-in for the Oneway SDK's entry: keeps the app id it is configured with.
 */
public class OnewaySdk {

    static String appId;

    public static void configure(Context context, String publishId) {
        appId = publishId;
    }

    public static void setDebugMode(boolean debug) {
    }
}
