package mobi.oneway.export.Ad;

import android.content.Context;

/**
 * Stand-in for the Oneway SDK's entry: configured with the app id (no server, so it is not kept).
 */
public class OnewaySdk {

    public static void configure(Context context, String publishId) {
    }

    public static void setDebugMode(boolean debug) {
    }
}
