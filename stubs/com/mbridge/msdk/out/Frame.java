package com.mbridge.msdk.out;

/**
 * Stand-in for the Mintegral SDK's (com.mbridge.msdk) Frame: a group of native ads (none are made here).
 */
public class Frame {
}
