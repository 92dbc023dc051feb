package com.qq.e.comm.managers;

import java.util.UUID;

/**
 * Stand-in for the GDT SDK's (com.qq.e) ad manager: the buyer id sent with a server-side bid request.
 */
public class GDTAdManager {

    private final String buyerId = UUID.randomUUID().toString();

    public String getBuyerId() {
        return buyerId;
    }
}
