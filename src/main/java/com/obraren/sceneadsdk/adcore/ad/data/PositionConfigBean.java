/*
 * Holds one ad position's config: its id and type, the list of per-source items, and whether it
 * was read from the local cache. The getters and setters do no checks, so null lists and any
 * numbers are stored as given and callers must handle them.
 */
package com.obraren.sceneadsdk.adcore.ad.data;

import java.util.List;

/**
 * 广告位配置：该广告位依次请求的广告源配置
 */
public class PositionConfigBean {

    private String adPositionId;
    private int adPositionType;
    /**
     * Null until it is set, so code that reads the items must allow for null.
     */
    private List<PositionConfigItem> adConfig;
    /** 是否读自本地缓存 */
    private boolean cache;

    public String getAdPositionId() {
        return adPositionId;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public List<PositionConfigItem> getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(List<PositionConfigItem> adConfig) {
        this.adConfig = adConfig;
    }

    /**
     * Set by whoever loads the config; the bean itself never changes this flag.
     */
    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    /**
     * 一个广告源的配置
     */
    public static class PositionConfigItem {

        /** 广告源类型 */
        private String adPlatform;
        /** 广告源的广告位id */
        private String adId;
        /** 广告源的第二个id */
        private String adId2;
        private int adType;
        private int adStyle;
        private boolean useIcon;
        /** 5 为服务端竞价 */
        private int property;
        private int priority;
        private int weight;
        /**
         * A double here, while AdArpuConfigBean carries eCPM as a String, so values moving between
         * the two need parsing.
         */
        private double ecpm;
        /** 缓存有效期（分钟） */
        private long cacheExpireTime;
        private int mutedConfig;
        /** 开屏等待时长（毫秒） */
        private long bestWaiting;
        /** 加载超时（毫秒） */
        private long timeout;

        public String getAdPlatform() {
            return adPlatform;
        }

        public void setAdPlatform(String adPlatform) {
            this.adPlatform = adPlatform;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getAdId2() {
            return adId2;
        }

        public void setAdId2(String adId2) {
            this.adId2 = adId2;
        }

        public int getAdType() {
            return adType;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public int getAdStyle() {
            return adStyle;
        }

        public void setAdStyle(int adStyle) {
            this.adStyle = adStyle;
        }

        public boolean isUseIcon() {
            return useIcon;
        }

        public void setUseIcon(boolean useIcon) {
            this.useIcon = useIcon;
        }

        /**
         * Returns the raw number; of its values, only 5 has a documented meaning.
         */
        public int getProperty() {
            return property;
        }

        public void setProperty(int property) {
            this.property = property;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public double getEcpm() {
            return ecpm;
        }

        public void setEcpm(double ecpm) {
            this.ecpm = ecpm;
        }

        /**
         * Returned in minutes. To compare it with millisecond times, multiply by 60000; for
         * example, 30 becomes 1,800,000 ms.
         */
        public long getCacheExpireTime() {
            return cacheExpireTime;
        }

        public void setCacheExpireTime(long cacheExpireTime) {
            this.cacheExpireTime = cacheExpireTime;
        }

        public int getMutedConfig() {
            return mutedConfig;
        }

        public void setMutedConfig(int mutedConfig) {
            this.mutedConfig = mutedConfig;
        }

        /**
         * Milliseconds, unlike cacheExpireTime, which is in minutes.
         */
        public long getBestWaiting() {
            return bestWaiting;
        }

        public void setBestWaiting(long bestWaiting) {
            this.bestWaiting = bestWaiting;
        }

        /**
         * Also in milliseconds, so it can be compared with bestWaiting directly.
         */
        public long getTimeout() {
            return timeout;
        }

        public void setTimeout(long timeout) {
            this.timeout = timeout;
        }
    }
}
