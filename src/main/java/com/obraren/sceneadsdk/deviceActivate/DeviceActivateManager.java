package com.obraren.sceneadsdk.deviceActivate;

/**
 * 设备激活状态管理
 */
public final class DeviceActivateManager {

    private static final DeviceActivateManager INSTANCE = new DeviceActivateManager();

    /** 用户是否已登录 */
    private volatile boolean loggedIn;

    private DeviceActivateManager() {
    }

    public static DeviceActivateManager getInstance() {
        return INSTANCE;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
