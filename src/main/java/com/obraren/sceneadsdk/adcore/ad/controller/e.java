package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.adcore.ad.data.a;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.net.NetCallbackHelper;
import com.obraren.vipgift.StringTable;

import org.json.JSONObject;

/**
 * 向服务器取广告 ARPU（eCPM）配置
 */
public class e extends BaseNetController {

    private static volatile e instance;

    private e(Context context) {
        super(context);
    }

    public static e a(Context context) {
        if (instance == null) {
            synchronized (e.class) {
                if (instance == null) {
                    instance = new e(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    protected String getFunName() {
        return StringTable.resolveOrEmpty("");
    }

    /** 取 ARPU 配置 */
    public void f(NetCallback<a> callback) {
        requestBuilder()
                .url(getUrl(StringTable.resolveOrEmpty("")))
                .success((Response.Listener<JSONObject>) response ->
                        NetCallbackHelper.success(callback, JSON.parseObject(response.toString(), a.class)))
                .fail(error -> NetCallbackHelper.fail(callback, error.getMessage()))
                .method(Request.Method.GET)
                .build()
                .request();
    }
}
