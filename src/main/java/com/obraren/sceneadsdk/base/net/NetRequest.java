/*
 * Builds a request through Builder, then sends it on the shared NetRequestQueue either as a Volley
 * StringRequest or as a NetJsonRequest whose body wraps the params. The three factory methods
 * differ only in two flags: stringResponse picks the kind used by request(), stringSend the kind
 * used by send(). sendRequest() and sendStringRequest() ignore both flags and force JSON or
 * string. Listeners, method, URL, timeout and retry policy are copied from the Builder once, at
 * construction.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.obraren.vipgift.StringTable;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次网络请求：由 Builder 建成，发送后结果交给 success / fail 监听（JSON 或字符串）
 */
public class NetRequest {

    protected final Context context;
    /**
     * Raw type so one field can serve both a StringRequest and a JSON request; the listener's type
     * argument must match the response kind of the send method used.
     */
    protected Response.Listener responseListener;
    protected Response.ErrorListener errorListener;
    protected int requestMethod;
    protected String requestUrl;
    protected JSONObject requestParams;
    protected JSONArray requestArray;
    protected RetryPolicy retryPolicy;
    protected int timeoutMs;
    private final boolean stringResponse;
    private final boolean stringSend;

    protected NetRequest(Builder builder) {
        context = builder.context;
        responseListener = builder.successListener;
        errorListener = builder.errorListener;
        requestMethod = builder.method;
        requestUrl = builder.url;
        requestParams = builder.params;
        requestArray = builder.paramArray;
        retryPolicy = builder.retryPolicy;
        timeoutMs = builder.timeout;
        stringResponse = builder.stringResponse;
        stringSend = builder.stringSend;
    }

    /** 结果按 JSON 解析的请求 */
    public static Builder builder(Context context) {
        // Both flags false: request() and send() both send JSON.
        return new Builder(context, false, false);
    }

    /** 同 builder，但 send() 的结果是字符串 */
    public static Builder requestBuilder(Context context) {
        // stringResponse false, stringSend true: request() sends JSON, while send() sends a string
        // request.
        return new Builder(context, false, true);
    }

    /** 结果是字符串的请求 */
    public static Builder newBuilder(Context context) {
        // Both flags true: request() and send() both send a string request.
        return new Builder(context, true, true);
    }

    /** 请求体：参数（或参数数组）放在一层 JSON 里 */
    protected JSONObject getJsonBody() {
        // One wrapper object per call; ResponseUtils.unwrap reads the same key back.
        JSONObject body = new JSONObject();
        try {
            // The array wins when both were set, so the params object is then not sent; if neither
            // was set, putting null removes the key and the body stays empty.
            body.put(StringTable.resolveOrEmpty(""), requestArray != null ? requestArray : requestParams);
        } catch (JSONException e) {
            // On failure only the trace is printed and the body is still returned.
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Uses the builder's timeout through NetJsonRequest; a non-null custom retry policy then
     * replaces that timeout policy entirely.
     */
    protected Request<?> createRequest(String requestID, JSONObject body) {
        NetJsonRequest request = new NetJsonRequest(requestMethod, requestUrl, body, requestID,
                responseListener, errorListener, timeoutMs);
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }
        return request;
    }

    public void request() {
        enqueue(stringResponse);
    }

    public void send() {
        enqueue(stringSend);
    }

    public void sendRequest() {
        enqueue(false);
    }

    public void sendStringRequest() {
        enqueue(true);
    }

    /**
     * String requests send no body, so params and array are ignored; each JSON send gets a fresh
     * random id, so calling a send method twice enqueues two independent requests.
     */
    private void enqueue(boolean asString) {
        Request<?> request;
        if (asString) {
            request = new StringRequest(requestMethod, requestUrl, responseListener, errorListener);
        } else {
            request = createRequest(UUID.randomUUID().toString(), getJsonBody());
        }
        // The context matters only on the first call, when the queue singleton is created.
        NetRequestQueue.getInstance(context).addRequest(request);
    }

    public static class Builder {

        private final Context context;
        private final boolean stringResponse;
        private final boolean stringSend;
        private String url;
        private JSONObject params;
        private JSONArray paramArray;
        private Response.Listener successListener;
        private Response.ErrorListener errorListener;
        /**
         * Defaults when the caller sets nothing: GET and Volley's default timeout in milliseconds.
         */
        private int method = Request.Method.GET;
        private RetryPolicy retryPolicy;
        private int timeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;

        /**
         * Package-private so callers go through the three factory methods that fix both flags.
         */
        Builder(Context context, boolean stringResponse, boolean stringSend) {
            this.context = context;
            this.stringResponse = stringResponse;
            this.stringSend = stringSend;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder json(JSONObject params) {
            this.params = params;
            return this;
        }

        public Builder jsonArray(JSONArray paramArray) {
            this.paramArray = paramArray;
            return this;
        }

        /**
         * The type argument is not stored, so nothing here checks it against the kind of response
         * that will be delivered.
         */
        public <T> Builder success(Response.Listener<T> listener) {
            successListener = listener;
            return this;
        }

        public Builder fail(Response.ErrorListener listener) {
            errorListener = listener;
            return this;
        }

        public Builder method(int method) {
            this.method = method;
            return this;
        }

        public Builder setRetryPolicy(RetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        /**
         * Milliseconds, used only by the NetJsonRequest retry policy; it has no effect on string
         * requests or when a custom retry policy is set.
         */
        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * May be called more than once; each NetRequest copies the builder's fields as they are at
         * that moment.
         */
        public NetRequest build() {
            return new NetRequest(this);
        }
    }
}
