package com.qq.e.ads.nativ;

/**
 * Stand-in for the GDT SDK's (com.qq.e) ADSize: the width and height (dp) asked of an express ad, which the
 * stand-in's express ads don't use.
 */
public class ADSize {

    public ADSize(int width, int height) {
    }
}
