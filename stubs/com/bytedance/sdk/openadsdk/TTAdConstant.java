package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the constants of the com.bytedance.sdk.openadsdk ad SDK: the scenes a video is shown in.
 */
public interface TTAdConstant {

    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
