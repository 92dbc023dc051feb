package com.mbridge.msdk.mbbid.out;

/**
 * Stand-in for the Mintegral SDK's (com.mbridge.msdk) listener of a bid.
 */
public interface BidListener {

    void onSuccess(BidResult result);

    void onFail(String msg);
}
