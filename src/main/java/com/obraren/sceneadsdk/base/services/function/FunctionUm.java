/*
 * Extends the wakeup contract with listener setup and a wakeup switch; the nested implementation
 * ignores every call, so a listener handed to it is never invoked.
 */
package com.obraren.sceneadsdk.base.services.function;

/**
 * 友盟唤醒功能，由接入友盟的模块实现
 */
public interface FunctionUm extends FunctionWakeup {

    void setWakeupListener(FunctionWakeup.Listener listener);

    void wakeup(boolean enable);

    void registerWakeupListener();

    /** 未接入友盟时的空实现 */
    class SimpleFunctionUmImpl implements FunctionUm {

        @Override
        public void setWakeupListener(FunctionWakeup.Listener listener) {
        }

        @Override
        public void wakeup(boolean enable) {
        }

        @Override
        public void registerWakeupListener() {
        }
    }
}
