package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the dislike of the com.bytedance.sdk.openadsdk ad SDK: the callback of the user's dislike.
 */
public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
