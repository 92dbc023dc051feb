/*
 * Plain holder for the award coin count and the award dialog type, read and written only through
 * its getters and setters.
 */
package com.obraren.sceneadsdk.base.common.account;

/**
 * 用户信息（服务器返回）
 */
public class UserInfoBean {

    /** 奖励金币数 */
    private int awardCoin;
    /** 奖励弹窗的类型 */
    private int awarDtime;

    public int getAwardCoin() {
        return awardCoin;
    }

    public void setAwardCoin(int awardCoin) {
        this.awardCoin = awardCoin;
    }

    public int getAwarDtime() {
        return awarDtime;
    }

    public void setAwarDtime(int awarDtime) {
        this.awarDtime = awarDtime;
    }
}
