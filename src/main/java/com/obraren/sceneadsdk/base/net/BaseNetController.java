/*
 * Base for server controllers: subclasses supply getFunName(), and getUrl concatenates the current
 * NetUrlUtils host, that name and the path with no separators added. getNewUrl and
 * getHostXmsensors both resolve through the same getUrl.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

/**
 * 网络请求的基类：子类给出功能名，由它拼出地址、建请求
 */
public abstract class BaseNetController {

    protected Context mContext;

    public BaseNetController(Context context) {
        mContext = context;
    }

    /** 功能名，拼在服务器地址之后 */
    protected abstract String getFunName();

    protected String getUrl(String path) {
        return getUrl(getFunName(), path);
    }

    protected String getUrl(String funName, String path) {
        return NetUrlUtils.buildUrl(NetUrlUtils.getHost(), funName, path);
    }

    protected String getNewUrl(String path) {
        return getUrl(path);
    }

    /** 统计上报服务的完整地址 */
    protected String getHostXmsensors(String key) {
        return getUrl(key);
    }

    protected NetRequest.Builder requestBuilder() {
        return NetRequest.builder(mContext);
    }
}
