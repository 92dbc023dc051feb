/*
 * Keeps a lock-screen id in a static field that is set through one static setter.
 */
package com.obraren.sceneadsdk.statistics;

/**
 * 统计的公共参数
 */
public class StatisticsHelper {

    private static String lockScreenId;

    /** 锁屏 id，随启动动作带来 */
    public static void setLockScreenId(String id) {
        lockScreenId = id;
    }
}
