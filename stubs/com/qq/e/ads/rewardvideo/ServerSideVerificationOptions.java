package com.qq.e.ads.rewardvideo;

/**
 * Stand-in for the GDT SDK's (com.qq.e) server-side reward verification options: user id and custom data, for a
 * server the stand-in doesn't have, so neither is kept.
 */
public class ServerSideVerificationOptions {

    public static class Builder {
        public Builder setUserId(String userId) {
            return this;
        }

        public Builder setCustomData(String customData) {
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions();
        }
    }
}
