/*
 * Callback with one method for a typed result and one for a failure message.
 */
package com.obraren.sceneadsdk.base.net;

/**
 * 网络请求结果回调
 */
public interface NetCallback<T> {

    void onSuccess(T result);

    void onFail(String msg);
}
