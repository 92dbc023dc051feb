package com.qq.e.comm.pi;

/**
 * Stand-in for the GDT SDK's (com.qq.e) AdData: the price of a loaded ad.
 */
public interface AdData {

    int getECPM();

    String getECPMLevel();
}
