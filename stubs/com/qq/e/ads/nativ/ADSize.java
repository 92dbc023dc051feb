package com.qq.e.ads.nativ;

/**
 * Stand-in for the GDT SDK's (com.qq.e) ADSize: the width and height (dp) asked of an express ad.
 */
public class ADSize {

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
