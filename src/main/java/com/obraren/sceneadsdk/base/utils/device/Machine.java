package com.obraren.sceneadsdk.base.utils.device;

/**
 * 设备信息工具
 */
public class Machine {

    public static int getNumberOfCPUCores() {
        return Runtime.getRuntime().availableProcessors();
    }
}
