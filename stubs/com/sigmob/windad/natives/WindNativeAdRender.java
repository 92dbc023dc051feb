package com.sigmob.windad.natives;

/**
 * Stand-in for the render type that Sigmob's NativeADData.connectAdToView takes (the app's own layout of the ad).
 * The callers use none of its members.
 */
public interface WindNativeAdRender {
}
