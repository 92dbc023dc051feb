/*
 * Fetches the ad ARPU (eCPM) config from the server with a GET request and hands either the parsed
 * AdArpuConfigBean or the error message to the caller's NetCallback. A lazily created singleton
 * builds the request with BaseNetController's request builder and URL helper.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.adcore.ad.data.AdArpuConfigBean;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.net.NetCallbackHelper;
import com.obraren.vipgift.StringTable;

import org.json.JSONObject;

/**
 * 向服务器取广告 ARPU（eCPM）配置
 */
public class AdArpuController extends BaseNetController {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built controller.
     */
    private static volatile AdArpuController instance;

    private AdArpuController(Context context) {
        super(context);
    }

    public static AdArpuController getInstance(Context context) {
        if (instance == null) {
            synchronized (AdArpuController.class) {
                if (instance == null) {
                    // Keeps the application context, so the singleton never holds on to an
                    // activity.
                    instance = new AdArpuController(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    protected String getFunName() {
        // The function name here and the path in requestArpuConfig both come from StringTable
        // rather than from literals.
        return StringTable.resolveOrEmpty("");
    }

    /** 取 ARPU 配置 */
    public void requestArpuConfig(NetCallback<AdArpuConfigBean> callback) {
        // On success the JSON response is turned into a string and parsed by fastjson into the
        // bean; on failure only the error message reaches the callback. Both paths go through
        // NetCallbackHelper rather than calling the callback directly.
        requestBuilder()
                .url(getUrl(StringTable.resolveOrEmpty("")))
                .success((Response.Listener<JSONObject>) response ->
                        NetCallbackHelper.success(callback, JSON.parseObject(response.toString(), AdArpuConfigBean.class)))
                .fail(error -> NetCallbackHelper.fail(callback, error.getMessage()))
                .method(Request.Method.GET)
                .build()
                .request();
    }
}
