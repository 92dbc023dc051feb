/*
 * Bean of a user's login state: current IP and city, the two account binding flags, an Ali user
 * id, server time and account creation time. It only holds values, so missing fields keep Java
 * defaults: both flags read false and both times 0 until set.
 */
package com.obraren.sceneadsdk.base.beans.wx;

/**
 * 微信登录用户信息
 */
public class WxUserLoginResult {

    private String currentIp;
    private String currentCity;
    /** 是否绑定微信 */
    private boolean bindWeixinFlag;
    /** 是否绑定支付宝 */
    private boolean bindAliFlag;
    private String aliUserId;
    /** 服务器当前时间（毫秒） */
    private long currentTimeStamp;
    /** 用户创建时间（毫秒） */
    private long ctime;

    public String getCurrentIp() {
        return currentIp;
    }

    public void setCurrentIp(String currentIp) {
        this.currentIp = currentIp;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public boolean isBindWeixinFlag() {
        return bindWeixinFlag;
    }

    public void setBindWeixinFlag(boolean bindWeixinFlag) {
        this.bindWeixinFlag = bindWeixinFlag;
    }

    public boolean isBindAliFlag() {
        return bindAliFlag;
    }

    public void setBindAliFlag(boolean bindAliFlag) {
        this.bindAliFlag = bindAliFlag;
    }

    public void setAliUserId(String aliUserId) {
        this.aliUserId = aliUserId;
    }

    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public void setCurrentTimeStamp(long currentTimeStamp) {
        this.currentTimeStamp = currentTimeStamp;
    }

    /**
     * Both times are in milliseconds, so currentTimeStamp minus ctime gives account age; a
     * difference of 86,400,000 is one day.
     */
    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
}
