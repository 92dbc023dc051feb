/*
 * Holds only the nested Listener, with two callbacks for wakeup events.
 */
package com.obraren.sceneadsdk.base.services.function;

/**
 * 唤醒功能
 */
public interface FunctionWakeup {

    /** 唤醒回调 */
    interface Listener {

        void wakeupOther();

        void onWakeup();
    }
}
