package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the init config of the com.bytedance.sdk.openadsdk ad SDK: the app id and the debug flag, which the
 * stand-in does not keep (no server).
 */
public class TTAdConfig {

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
