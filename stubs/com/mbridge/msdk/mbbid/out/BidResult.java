package com.mbridge.msdk.mbbid.out;

/**
 * Stand-in for the Mintegral SDK's (com.mbridge.msdk) answer to a bid: its request id, price and bid token.
 */
public class BidResult {

    private final String requestId;
    private final String price;
    private final String bidToken;

    BidResult(String requestId, String price, String bidToken) {
        this.requestId = requestId;
        this.price = price;
        this.bidToken = bidToken;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getPrice() {
        return price;
    }

    public String getBidToken() {
        return bidToken;
    }
}
