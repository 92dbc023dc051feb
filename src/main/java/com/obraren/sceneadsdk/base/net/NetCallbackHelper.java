/*
 * Static helpers that forward a result or failure message to a callback and do nothing when the
 * callback is null; failure, notifySuccess and notifyFail are aliases that delegate to fail or
 * success.
 */
package com.obraren.sceneadsdk.base.net;

/**
 * 把结果交给回调，回调为空时什么也不做
 */
public final class NetCallbackHelper {

    private NetCallbackHelper() {
    }

    public static <T> void success(NetCallback<T> callback, T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public static void fail(NetCallback<?> callback, String msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
    }

    public static void failure(NetCallback<?> callback, String msg) {
        fail(callback, msg);
    }

    public static <T> void notifySuccess(NetCallback<T> callback, T result) {
        success(callback, result);
    }

    public static void notifyFail(NetCallback<?> callback, String msg) {
        fail(callback, msg);
    }
}
