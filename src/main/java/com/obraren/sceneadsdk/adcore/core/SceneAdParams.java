/*
 * Mutable holder for everything the integrating app passes to SceneAdCore.init: the debug switch,
 * product id, package name and main activity, the app ids, keys and secrets of each ad network,
 * the oaid, a Mob switch and a per-source key list map. SceneAdCore hands this same instance to
 * every ad source's init, and BaiduSource, for one, reads its app id from it. Nothing is
 * validated, so unset strings stay null and unset flags stay false.
 */
package com.obraren.sceneadsdk.adcore.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接入方初始化SDK时传入的参数
 */
public class SceneAdParams {

    private boolean debug;
    /**
     * Returned by SceneAdCore.getRequestParam.
     */
    private String prdid;
    private String appPackageName;
    /**
     * Held as a Class object rather than a name, so the activity class is referenced directly.
     */
    private Class<?> mainActivityClass;
    private boolean supportGroupPackages;
    /**
     * Network credentials are plain strings read by each source's init and passed on as they are,
     * null included; BaiduSource gives getBaiduAppId straight to the Baidu config builder.
     */
    private String shuMengAppKey;
    private String csjAppId;
    private String gdtAppId;
    private String kuaiShouAppId;
    private String baiduAppId;
    private String mobvistaAppId;
    private String mobvistaAppKey;
    private String sigmobAppId;
    private String sigmobAppKey;
    private String oneWayAppId;
    private String umAppKey;
    private String umAppSecret;
    /** 设备的 oaid，由接入方给出 */
    private String oaid;
    /** 是否使用 Mob 唤醒 */
    private boolean mob;
    /** 广告源类型 → 该广告源的应用key列表 */
    private final Map<String, List<String>> keysByAdSource = new HashMap<>();

    public boolean isDebug() {
        return debug;
    }

    /**
     * Read by init to switch logging, and later through SceneAdCore.isDebug.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getPrdid() {
        return prdid;
    }

    public void setPrdid(String prdid) {
        this.prdid = prdid;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public Class<?> getMainActivityClass() {
        return mainActivityClass;
    }

    public void setMainActivityClass(Class<?> mainActivityClass) {
        this.mainActivityClass = mainActivityClass;
    }

    public boolean isSupportGroupPackages() {
        return supportGroupPackages;
    }

    public void setSupportGroupPackages(boolean supportGroupPackages) {
        this.supportGroupPackages = supportGroupPackages;
    }

    public String getShuMengAppKey() {
        return shuMengAppKey;
    }

    public void setShuMengAppKey(String shuMengAppKey) {
        this.shuMengAppKey = shuMengAppKey;
    }

    public String getCsjAppId() {
        return csjAppId;
    }

    public void setCsjAppId(String csjAppId) {
        this.csjAppId = csjAppId;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public void setGdtAppId(String gdtAppId) {
        this.gdtAppId = gdtAppId;
    }

    public String getKuaiShouAppId() {
        return kuaiShouAppId;
    }

    public void setKuaiShouAppId(String kuaiShouAppId) {
        this.kuaiShouAppId = kuaiShouAppId;
    }

    public String getBaiduAppId() {
        return baiduAppId;
    }

    public void setBaiduAppId(String baiduAppId) {
        this.baiduAppId = baiduAppId;
    }

    public String getMobvistaAppId() {
        return mobvistaAppId;
    }

    public void setMobvistaAppId(String mobvistaAppId) {
        this.mobvistaAppId = mobvistaAppId;
    }

    public String getMobvistaAppKey() {
        return mobvistaAppKey;
    }

    public void setMobvistaAppKey(String mobvistaAppKey) {
        this.mobvistaAppKey = mobvistaAppKey;
    }

    public String getSigmobAppId() {
        return sigmobAppId;
    }

    public void setSigmobAppId(String sigmobAppId) {
        this.sigmobAppId = sigmobAppId;
    }

    public String getSigmobAppKey() {
        return sigmobAppKey;
    }

    public void setSigmobAppKey(String sigmobAppKey) {
        this.sigmobAppKey = sigmobAppKey;
    }

    public String getOneWayAppId() {
        return oneWayAppId;
    }

    public void setOneWayAppId(String oneWayAppId) {
        this.oneWayAppId = oneWayAppId;
    }

    public String getUmAppKey() {
        return umAppKey;
    }

    public void setUmAppKey(String umAppKey) {
        this.umAppKey = umAppKey;
    }

    public String getUmAppSecret() {
        return umAppSecret;
    }

    public void setUmAppSecret(String umAppSecret) {
        this.umAppSecret = umAppSecret;
    }

    /**
     * Looks up by the exact string, case-sensitive, unlike SceneAdCore.getAdSource, which ignores
     * case; returns null for a type never set.
     */
    public List<String> getKeysByAdSource(String sourceType) {
        return keysByAdSource.get(sourceType);
    }

    /**
     * Replaces any earlier list for the same type; the list is stored by reference, and HashMap
     * accepts a null type or list.
     */
    public void setKeysByAdSource(String sourceType, List<String> keys) {
        keysByAdSource.put(sourceType, keys);
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public boolean isMob() {
        return mob;
    }

    public void setMob(boolean mob) {
        this.mob = mob;
    }
}
