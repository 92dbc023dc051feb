package com.mbridge.msdk.out;

/**
 * Stand-in for the Mintegral SDK's (com.mbridge.msdk) MBridgeIds: the ids of the ad a callback is about, which
 * nothing here reads, so none is kept.
 */
public class MBridgeIds {
}
