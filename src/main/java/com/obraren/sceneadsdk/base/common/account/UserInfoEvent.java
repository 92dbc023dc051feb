/*
 * Carries one progress code and, depending on the constructor, a user info payload or a message;
 * whichever payload the chosen constructor does not take stays null, so readers should check
 * getWhat() before picking a getter.
 */
package com.obraren.sceneadsdk.base.common.account;

/**
 * 用户信息请求的进度事件（EventBus）：1-3 刷新，11-13 任务，21-23 激励；开始、成功、失败
 */
public class UserInfoEvent {

    private final int what;
    private UserInfoBean userInfo;
    private String msg;

    public UserInfoEvent(int what) {
        this.what = what;
    }

    public UserInfoEvent(int what, UserInfoBean userInfo) {
        this.what = what;
        this.userInfo = userInfo;
    }

    public UserInfoEvent(int what, String msg) {
        this.what = what;
        this.msg = msg;
    }

    public int getWhat() {
        return what;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public String getMsg() {
        return msg;
    }
}
