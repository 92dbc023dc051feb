/*
 * Classifies a loader by its isVideo hook: video loaders map to REWARD_VIDEO and all others map to
 * FEED.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.adcore.global.AdSourceType;

/**
 * 加载器的广告类型
 */
public class AdSourceTypeUtils {

    /** 视频广告为激励视频，其余为信息流 */
    public static AdSourceType getAdSourceType(AdLoader loader) {
        return loader.isVideo() ? AdSourceType.REWARD_VIDEO : AdSourceType.FEED;
    }
}
