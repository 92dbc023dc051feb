package com.mbridge.msdk.out;

/**
 * Stand-in for the Mintegral SDK's (com.mbridge.msdk) BannerSize: a size type and a width and height, which the
 * stand-in's banner doesn't use.
 */
public class BannerSize {

    public BannerSize(int sizeType, int width, int height) {
    }
}
