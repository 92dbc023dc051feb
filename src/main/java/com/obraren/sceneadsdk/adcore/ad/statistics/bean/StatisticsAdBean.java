/*
 * Mutable data holder for one ad load's statistics, with a private field and a public getter per
 * value and setters for only part of them. It has no logic: each getter returns whatever the last
 * setter call stored, or the field's default. Strings default to null, numbers to 0 and the
 * boolean to false, except five fields that start at -1 as the unset marker. Nothing is
 * synchronised, so a bean filled on one thread and read on another relies on the caller for
 * visibility.
 */
package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

/**
 * 一次广告加载的统计数据：由广告加载器填写，供统计上报读取（耗时、时间为毫秒；-1 为未设置）
 */
public class StatisticsAdBean {

    /**
     * Descriptive strings about the ad and its app; each stays null until its setter stores a
     * value, and no setter checks for null or empty input.
     */
    private String adAppDeveloperName;
    private String adAppName;
    private String adAppPackageName;
    private String adDesc;
    private String adIcon;
    private String adImage;
    private String adModule;
    private String adModuleName;
    /**
     * Position identifiers and names; they are kept apart from the placement and source ids
     * further down and are never derived from them.
     */
    private String adPosDbId;
    private String adPosId;
    private String adPosName;
    private String adPositionTypeName;
    private String adReflectionAbnormalClassName;
    private String adSdkVersionName;
    private String adStyleName;
    private String adTitle;
    private String aderIds;
    private String adpoolAdposId;
    private String advertiser;
    private String cachePlacementId;
    private String cacheSourceId;
    private String configResultMessage;
    private String crowdId;
    private String csjRequestId;
    private String currentPlacementId;
    private String currentSourceId;
    private String mediation;
    private String mediationId;
    private String placementId;
    private String placementRequestId;
    private String positionId;
    private String sessionId;
    private String sourceId;
    private String stgId;
    private String stgName;
    private String stgType;
    private String vAdPosId;
    private String vAdPosName;
    /**
     * Start and finish are two independent raw values defaulting to 0, so a reader cannot tell an
     * unset time from 0; nothing here derives a duration from them.
     */
    private long startRequestTime;
    private long finishRequestTime;
    /**
     * Duration fields default to 0, not -1, so 0 means either zero time or never set.
     */
    private long adRequestTake;
    private long cacheTake;
    private long adImpressionTake;
    private long adClickTake;
    private long adCloseTake;
    private long adRewardTake;
    private long adRewardCloseTake;
    /**
     * Starts at -1, so a stored 0 can be told apart from an unset value.
     */
    private long stratifyBestWaiting = -1;
    /**
     * These three ECPM values default to 0, unlike the placement ECPMs below.
     */
    private double adEcpm;
    private double adEcpmReveal;
    private double ecpmLimit;
    /**
     * These four placement ECPMs start at -1, so a real ECPM of 0 stays distinct from unset.
     */
    private double cachePlacementEcpm = -1;
    private double currentPlacementEcpm = -1;
    private double adPoolCachePlacementEcpm = -1;
    private double winAdPoolCachePlacementEcpm = -1;
    /**
     * Boxed rather than primitive, so its unset value is null rather than 0 or -1.
     */
    private Double promotionPrdEcpm;
    /**
     * Integer codes, counts and limits, all defaulting to 0 and stored without any range check.
     */
    private int adPositionType;
    private int adType;
    private int adStyle;
    private int adMode;
    private int loadMode;
    private int configResultCode;
    private int fillCount;
    private int impressionOrder;
    private int impressionType;
    private int todayImpTimes;
    private int totalImpTimes;
    private int unitRequestNum;
    private int unitRequestType;
    private int priority;
    private int weight;
    private int showLimit;
    private int cachePlacementPriority;
    private int currentPlacementPriority;
    private int adSdkVersionCode;
    /**
     * Defaults to false until set.
     */
    private boolean sourceRequestUpload;

    /**
     * Returns null until setAdAppDeveloperName has been called.
     */
    public String getAdAppDeveloperName() {
        return adAppDeveloperName;
    }

    public void setAdAppDeveloperName(String adAppDeveloperName) {
        this.adAppDeveloperName = adAppDeveloperName;
    }

    public String getAdAppName() {
        return adAppName;
    }

    public void setAdAppName(String adAppName) {
        this.adAppName = adAppName;
    }

    public String getAdAppPackageName() {
        return adAppPackageName;
    }

    public void setAdAppPackageName(String adAppPackageName) {
        this.adAppPackageName = adAppPackageName;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public String getAdIcon() {
        return adIcon;
    }

    public String getAdImage() {
        return adImage;
    }

    public String getAdModule() {
        return adModule;
    }

    public String getAdModuleName() {
        return adModuleName;
    }

    public String getAdPosDbId() {
        return adPosDbId;
    }

    public void setAdPosDbId(String adPosDbId) {
        this.adPosDbId = adPosDbId;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public String getAdPosName() {
        return adPosName;
    }

    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    public String getAdPositionTypeName() {
        return adPositionTypeName;
    }

    public void setAdPositionTypeName(String adPositionTypeName) {
        this.adPositionTypeName = adPositionTypeName;
    }

    public String getAdReflectionAbnormalClassName() {
        return adReflectionAbnormalClassName;
    }

    /**
     * Stores the name as given; nothing checks that it names a real class.
     */
    public void setAdReflectionAbnormalClassName(String adReflectionAbnormalClassName) {
        this.adReflectionAbnormalClassName = adReflectionAbnormalClassName;
    }

    public String getAdSdkVersionName() {
        return adSdkVersionName;
    }

    public String getAdStyleName() {
        return adStyleName;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAderIds() {
        return aderIds;
    }

    public String getAdpoolAdposId() {
        return adpoolAdposId;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getCachePlacementId() {
        return cachePlacementId;
    }

    public String getCacheSourceId() {
        return cacheSourceId;
    }

    public String getConfigResultMessage() {
        return configResultMessage;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public String getCsjRequestId() {
        return csjRequestId;
    }

    public String getCurrentPlacementId() {
        return currentPlacementId;
    }

    public String getCurrentSourceId() {
        return currentSourceId;
    }

    public String getMediation() {
        return mediation;
    }

    public String getMediationId() {
        return mediationId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementRequestId() {
        return placementRequestId;
    }

    public void setPlacementRequestId(String placementRequestId) {
        this.placementRequestId = placementRequestId;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Stores the id as given; nothing here generates or checks it.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getStgId() {
        return stgId;
    }

    public String getStgName() {
        return stgName;
    }

    public String getStgType() {
        return stgType;
    }

    public String getvAdPosId() {
        return vAdPosId;
    }

    public String getvAdPosName() {
        return vAdPosName;
    }

    public long getStartRequestTime() {
        return startRequestTime;
    }

    /**
     * Stored as given; nothing checks that it comes before the finish time.
     */
    public void setStartRequestTime(long startRequestTime) {
        this.startRequestTime = startRequestTime;
    }

    public long getFinishRequestTime() {
        return finishRequestTime;
    }

    /**
     * Stored independently of the start time, so a finish earlier than the start is kept as is.
     */
    public void setFinishRequestTime(long finishRequestTime) {
        this.finishRequestTime = finishRequestTime;
    }

    public long getAdRequestTake() {
        return adRequestTake;
    }

    /**
     * Set on its own and not computed from the start and finish times, so the caller keeps the
     * three consistent.
     */
    public void setAdRequestTake(long adRequestTake) {
        this.adRequestTake = adRequestTake;
    }

    public long getCacheTake() {
        return cacheTake;
    }

    public long getAdImpressionTake() {
        return adImpressionTake;
    }

    public long getAdClickTake() {
        return adClickTake;
    }

    public long getAdCloseTake() {
        return adCloseTake;
    }

    public long getAdRewardTake() {
        return adRewardTake;
    }

    public long getAdRewardCloseTake() {
        return adRewardCloseTake;
    }

    /**
     * Returns -1 while unset.
     */
    public long getStratifyBestWaiting() {
        return stratifyBestWaiting;
    }

    /**
     * Passing -1 stores the unset marker again.
     */
    public void setStratifyBestWaiting(long stratifyBestWaiting) {
        this.stratifyBestWaiting = stratifyBestWaiting;
    }

    public double getAdEcpm() {
        return adEcpm;
    }

    /**
     * No range check: negative or NaN values are kept as is.
     */
    public void setAdEcpm(double adEcpm) {
        this.adEcpm = adEcpm;
    }

    public double getAdEcpmReveal() {
        return adEcpmReveal;
    }

    public double getEcpmLimit() {
        return ecpmLimit;
    }

    public void setEcpmLimit(double ecpmLimit) {
        this.ecpmLimit = ecpmLimit;
    }

    /**
     * Returns -1 while unset.
     */
    public double getCachePlacementEcpm() {
        return cachePlacementEcpm;
    }

    public double getCurrentPlacementEcpm() {
        return currentPlacementEcpm;
    }

    public double getAdPoolCachePlacementEcpm() {
        return adPoolCachePlacementEcpm;
    }

    /**
     * Passing -1 marks the value unset again.
     */
    public void setAdPoolCachePlacementEcpm(double adPoolCachePlacementEcpm) {
        this.adPoolCachePlacementEcpm = adPoolCachePlacementEcpm;
    }

    public double getWinAdPoolCachePlacementEcpm() {
        return winAdPoolCachePlacementEcpm;
    }

    /**
     * May return null; unboxing the result into a double without a null check throws
     * NullPointerException.
     */
    public Double getPromotionPrdEcpm() {
        return promotionPrdEcpm;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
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

    public int getAdMode() {
        return adMode;
    }

    public int getLoadMode() {
        return loadMode;
    }

    public int getConfigResultCode() {
        return configResultCode;
    }

    public int getFillCount() {
        return fillCount;
    }

    /**
     * Stored as given, with no check against negative counts.
     */
    public void setFillCount(int fillCount) {
        this.fillCount = fillCount;
    }

    public int getImpressionOrder() {
        return impressionOrder;
    }

    /**
     * Stored as given; the bean does not decide whether ordering starts at 0 or 1.
     */
    public void setImpressionOrder(int impressionOrder) {
        this.impressionOrder = impressionOrder;
    }

    public int getImpressionType() {
        return impressionType;
    }

    public int getTodayImpTimes() {
        return todayImpTimes;
    }

    public int getTotalImpTimes() {
        return totalImpTimes;
    }

    public int getUnitRequestNum() {
        return unitRequestNum;
    }

    public int getUnitRequestType() {
        return unitRequestType;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Priority and weight are plain stored ints; no ordering or normalising happens here.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getShowLimit() {
        return showLimit;
    }

    /**
     * Stored as given; nothing here compares it with the impression counts.
     */
    public void setShowLimit(int showLimit) {
        this.showLimit = showLimit;
    }

    public int getCachePlacementPriority() {
        return cachePlacementPriority;
    }

    public int getCurrentPlacementPriority() {
        return currentPlacementPriority;
    }

    public int getAdSdkVersionCode() {
        return adSdkVersionCode;
    }

    /**
     * Boolean getter; false until the field is assigned.
     */
    public boolean isSourceRequestUpload() {
        return sourceRequestUpload;
    }

}
