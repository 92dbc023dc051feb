package com.umeng.message.common.impl;

/**
 * Stand-in for Umeng's JUTrack: its debug-log flag.
 */
public class JUTrack {

    public static boolean DEBUG = false;
}
