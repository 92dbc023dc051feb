package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the app-download listener of the com.bytedance.sdk.openadsdk ad SDK. The stand-in downloads
 * nothing, so it calls none back.
 */
public interface TTAppDownloadListener {
}
