/*
 * Requests a bid for one placement through the Mintegral SDK's BidManager. The SDK's BidResult is
 * converted into the shared BidResponse shape, one seat bid holding one bid with price and bid
 * token, before being passed to the caller's callback. A failure passes the SDK message straight
 * to callback.onFail.
 */
package com.obraren.sceneadsdk.mobvistacore;

import com.mbridge.msdk.mbbid.out.BidListener;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResult;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.net.NetCallback;

import java.util.Collections;

import unnamed.BidResponse;

/**
 * Mintegral 竞价：经 SDK 的竞价接口取得出价与 bid token，作为竞价结果回调
 */
public class MobvistaBidder {

    private static final MobvistaBidder INSTANCE = new MobvistaBidder();

    public static MobvistaBidder getInstance() {
        return INSTANCE;
    }

    public void requestBid(String appId, AdWorkerParams params, AdSourceType adSourceType, String positionId,
                           String buyerUid, NetCallback<BidResponse> callback) {
        // A new BidManager is created for each request, so concurrent requests each carry their
        // own listener and callback.
        BidManager bidManager = new BidManager(positionId);
        bidManager.setBidListener(new BidListener() {
            @Override
            public void onSuccess(BidResult result) {
                BidResponse.SeatBid.Bid bid = new BidResponse.SeatBid.Bid();
                bid.price = result.getPrice();
                bid.bidToken = result.getBidToken();
                BidResponse.SeatBid seatBid = new BidResponse.SeatBid();
                // Singleton lists give the response the nesting that bid readers expect, so they
                // can take seatBids.get(0).bids.get(0).
                seatBid.bids = Collections.singletonList(bid);
                BidResponse response = new BidResponse();
                response.requestId = result.getRequestId();
                response.seatBids = Collections.singletonList(seatBid);
                callback.onSuccess(response);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
        // The listener has to be attached before bid() is called so that the result reaches the
        // callback.
        bidManager.bid();
    }
}
