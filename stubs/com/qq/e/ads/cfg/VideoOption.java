package com.qq.e.ads.cfg;

/**
 * Stand-in for the GDT SDK's (com.qq.e) VideoOption: how a video ad plays (no video here, so nothing is kept).
 */
public class VideoOption {

    public static class Builder {
        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean detailPageMuted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
