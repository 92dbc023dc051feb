/*
 * Volley JSON request tagged with the request id; its retry policy keeps Volley's default retry
 * count and backoff multiplier but uses the given timeout.
 */
package com.obraren.sceneadsdk.base.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * 发送 JSON、收 JSON 的 Volley 请求，timeoutMs 为超时毫秒数
 */
public class NetJsonRequest extends JsonObjectRequest {

    public NetJsonRequest(int method, String url, JSONObject body, String requestID,
                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                          int timeoutMs) {
        super(method, url, body, listener, errorListener);
        setTag(requestID);
        // Only the timeout changes from Volley's defaults; NetRequest may later replace this whole
        // policy with a caller-supplied one.
        setRetryPolicy(new DefaultRetryPolicy(timeoutMs, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
}
