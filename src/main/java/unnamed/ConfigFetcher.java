/*
 * Fetches the install-reminder configuration from the server with a Volley GET request built
 * through NetRequest. The JSON reply is parsed into ConfigData with fastjson and handed to the
 * caller's NetCallback through NetCallbackHelper. A failure is forwarded as the VolleyError's
 * message. One lazily created instance holds the application context, so every caller shares it.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.installReminder.data.ConfigData;
import com.obraren.sceneadsdk.base.net.NetCallbackHelper;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.net.NetUrlUtils;
import com.obraren.vipgift.StringTable;

import org.json.JSONObject;

/**
 * 安装提醒配置获取器
 */
public class ConfigFetcher {

    private static final String CONFIG_PATH = StringTable.resolveOrEmpty("");

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile ConfigFetcher instance;

    private final Context appContext;

    private ConfigFetcher(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold an activity alive.
        this.appContext = context.getApplicationContext();
    }

    public static ConfigFetcher getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigFetcher.class) {
                if (instance == null) {
                    instance = new ConfigFetcher(context);
                }
            }
        }
        return instance;
    }

    /**
     * 发起请求 config 的网络请求
     *
     * @param callback 结果回调
     */
    public void fetchConfig(final NetCallback<ConfigData> callback) {
        String serverUrl = NetUrlUtils.getBaseUrl();
        // Plain concatenation with no separator inserted, so CONFIG_PATH must fit directly after
        // the base URL.
        String url = serverUrl + CONFIG_PATH;

        NetRequest.builder(appContext)
                .url(url)
                .success(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleResponse(response);
                    }

                    /**
                     * 解析json
                     * @param response 服务器返回的JSON
                     */
                    public void handleResponse(JSONObject response) {
                        // Turns the org.json object back into text so fastjson can bind it to
                        // ConfigData.
                        ConfigData configData = JSON.parseObject(
                                response.toString(), ConfigData.class);
                        NetCallbackHelper.success(callback, configData);
                    }
                })
                .fail(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The callback gets only the message text, which may be null for errors
                        // that carry none.
                        NetCallbackHelper.failure(callback, error.getMessage());
                    }
                })
                .method(Request.Method.GET)
                .build()
                .request();
    }
}
