/*
 * Listener that wraps another and exposes the wrapped one through getSourceListener.
 */
package com.obraren.sceneadsdk.adcore.core;

/**
 * 代理回调：可取到被代理的使用方回调
 */
public interface IAdListenerProxy extends IAdListener {

    IAdListener getSourceListener();
}
