package com.mbridge.msdk.mbbid.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Stand-in for the Mintegral SDK's (com.mbridge.msdk) BidManager: the buyer uid sent with a bid request, and a bid
 * for a placement id answered on the main Looper (a bid token for the bid load, at price 0), or a failure without one.
 */
public class BidManager {

    private static final String BUYER_UID = UUID.randomUUID().toString();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private BidListener listener;

    public BidManager(String placementId) {
        this.placementId = placementId;
    }

    public static String getBuyerUid(Context context) {
        return BUYER_UID;
    }

    public void setBidListener(BidListener listener) {
        this.listener = listener;
    }

    public void bid() {
        handler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onFail("no placement id");
                return;
            }
            listener.onSuccess(new BidResult(UUID.randomUUID().toString(), "0", UUID.randomUUID().toString()));
        });
    }
}
