package com.qq.e.ads.nativ;

/**
 * Stand-in for the GDT SDK's (com.qq.e) listener of a bound native ad's exposure and clicks.
 */
public interface NativeADEventListener {

    void onADExposed();

    void onADClicked();
}
