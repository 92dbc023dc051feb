package com.kwad.sdk.api;

import java.util.Map;

/**
 * Stand-in for the Kuaishou ad SDK's KsScene: one ad request (slot id and width; no server, so the count and the
 * reward callback data are not kept).
 */
public class KsScene {

    final long posId;
    final int width;

    private KsScene(Builder builder) {
        posId = builder.posId;
        width = builder.width;
    }

    public static class Builder {
        private final long posId;
        private int width;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int adNum) {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder rewardCallbackExtraData(Map<String, String> rewardCallbackExtraData) {
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
