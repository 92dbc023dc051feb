package com.mbridge.msdk.out;

/**
 * Stand-in for the Mintegral SDK's (com.mbridge.msdk) on/off state of an ad's option (e.g. its close button).
 */
public enum MBMultiStateEnum {
    positive
}
