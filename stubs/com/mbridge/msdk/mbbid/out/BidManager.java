package com.mbridge.msdk.mbbid.out;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the Mintegral SDK's (com.mbridge.msdk) BidManager: the buyer uid sent with a bid request.
 */
public class BidManager {

    private static final String BUYER_UID = UUID.randomUUID().toString();

    public static String getBuyerUid(Context context) {
        return BUYER_UID;
    }
}
