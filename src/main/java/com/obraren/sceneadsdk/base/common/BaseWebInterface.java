/*
 * Holds the context, a weak reference to the page's WebView and the host callback for web-facing
 * subclasses; after destroy() the reference yields null and callback is null.
 */
package com.obraren.sceneadsdk.base.common;

import android.content.Context;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * 网页与 SDK 交互接口的基类
 */
public class BaseWebInterface {

    protected Context mContext;

    /**
     * Weak so this object alone does not keep the page's WebView alive.
     */
    protected WeakReference<WebView> webViewReference;

    protected WebInterfaceCallback callback;

    public BaseWebInterface(Context context, WebView webView, WebInterfaceCallback callback) {
        this.mContext = context;
        this.webViewReference = new WeakReference<>(webView);
        this.callback = callback;
    }

    /** 释放网页引用 */
    public void destroy() {
        webViewReference.clear();
        callback = null;
    }
}
