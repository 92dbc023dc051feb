/*
 * Fetches the SDK's global config through a lazily created singleton. requestConfig sends a GET,
 * parses the JSON reply into a ConfigBean with fastjson and passes it, or the error message on
 * failure, to the caller's callback through NetCallbackHelper.
 */
package com.obraren.sceneadsdk.adcore.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.adcore.config.data.ConfigBean;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.net.NetCallbackHelper;
import com.obraren.vipgift.StringTable;

import org.json.JSONObject;

/**
 * 向服务器取 SDK 的全局配置
 */
public class ConfigController extends BaseNetController {

    /**
     * volatile so the double-checked locking in getInstance never exposes a partly built instance.
     */
    private static volatile ConfigController instance;

    private ConfigController(Context context) {
        super(context);
    }

    /**
     * Only the first caller's context is used, converted to the application context; later
     * contexts are ignored.
     */
    public static ConfigController getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigController.class) {
                if (instance == null) {
                    instance = new ConfigController(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    protected String getFunName() {
        return StringTable.resolveOrEmpty("");
    }

    /** 取全局配置 */
    public void requestConfig(NetCallback<ConfigBean> callback) {
        // Parse errors inside the success lambda are not caught here, so a malformed reply does
        // not reach the fail branch.
        requestBuilder()
                .url(getUrl(StringTable.resolveOrEmpty("")))
                .success((Response.Listener<JSONObject>) response ->
                        NetCallbackHelper.success(callback, JSON.parseObject(response.toString(), ConfigBean.class)))
                .fail(error -> NetCallbackHelper.fail(callback, error.getMessage()))
                .method(Request.Method.GET)
                .build()
                .request();
    }
}
