/*
 * Holds process-wide login and activation state in one eagerly created singleton; both fields are
 * volatile, so a write on one thread is seen by reads on other threads without locking.
 */
package com.obraren.sceneadsdk.deviceActivate;

/**
 * 设备激活状态管理
 */
public final class DeviceActivateManager {

    private static final DeviceActivateManager INSTANCE = new DeviceActivateManager();

    /** 用户是否已登录 */
    private volatile boolean loggedIn;
    /** 激活状态（3 成功，4 失败） */
    private volatile int activateState;

    private DeviceActivateManager() {
    }

    public static DeviceActivateManager getInstance() {
        return INSTANCE;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setActivateState(int activateState) {
        this.activateState = activateState;
    }

    public int getActivateState() {
        return activateState;
    }
}
