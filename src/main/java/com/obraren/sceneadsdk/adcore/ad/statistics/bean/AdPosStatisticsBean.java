/*
 * Plain data holder for one ad position's statistics, covering basic ids and names, detail and
 * summary messages, group, track and virtual-position fields, and limits. Strings start as null
 * and numbers as 0 until they are set.
 */
package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

/**
 * 广告位统计数据（基本、详情、汇总）
 */
public class AdPosStatisticsBean {

    /**
     * Public as well as exposed through a getter, so callers can assign it directly.
     */
    public String positionId;
    private String adPosDbId;
    private String adPosId;
    private String adPosName;
    private String adPositionTypeName;
    private String detailMessage;
    private String detailType;
    private String groupId;
    private String groupName;
    private String summaryMessage;
    private String summaryType;
    private String summaryValue;
    private String trackId;
    private String trackName;
    private String vAdPosId;
    private String vAdPosName;
    /**
     * Defaults to 0 until setAdPositionType is called.
     */
    private int adPositionType;
    /**
     * Defaults to 0 until setShowLimit is called.
     */
    private int showLimit;
    /**
     * Defaults to 0.0 until setEcpmLimit is called.
     */
    private double ecpmLimit;

    public String getPositionId() {
        return positionId;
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

    public String getDetailMessage() {
        return detailMessage;
    }

    public String getDetailType() {
        return detailType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getSummaryMessage() {
        return summaryMessage;
    }

    public String getSummaryType() {
        return summaryType;
    }

    public String getSummaryValue() {
        return summaryValue;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getVAdPosId() {
        return vAdPosId;
    }

    public String getVAdPosName() {
        return vAdPosName;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public int getShowLimit() {
        return showLimit;
    }

    public void setShowLimit(int showLimit) {
        this.showLimit = showLimit;
    }

    public double getEcpmLimit() {
        return ecpmLimit;
    }

    public void setEcpmLimit(double ecpmLimit) {
        this.ecpmLimit = ecpmLimit;
    }
}
