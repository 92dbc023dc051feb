package com.baidu.mobads.sdk.api;

/**
 * Stand-in for the Baidu ad SDK's RequestParameters: the sizes and extras of one request, which the stand-in's ads
 * don't use (no server).
 */
public class RequestParameters {

    public static class Builder {
        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public Builder addExtra(String key, String value) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
