/*
 * Builds a JSON Volley request from a Builder that wraps NetRequest.Builder and keeps its own
 * success and cache listeners. createRequest creates the NetJsonRequest, applies a retry policy
 * and logs the request. Responses and errors come back through onSuccessResponse and handleError,
 * which log them and pass them on. The response listener set in the constructor first calls the
 * cache listener with the JSON body last captured by getJsonBody, then the success listener with
 * the server response.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.NetJsonRequest;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonApiRequest extends NetRequest {

    private final Response.Listener<JSONObject> successListener;
    private final Response.Listener<JSONObject> cacheListener;
    /**
     * Holds the body returned by getJsonBody, not a server response; it stays null until
     * getJsonBody runs.
     */
    private JSONObject lastResponse;

    protected JsonApiRequest(Builder builder) {
        super(builder.baseBuilder);
        this.successListener = builder.successListener;
        this.cacheListener = builder.cacheListener;
        // Replaces the inherited response listener so that both local listeners run, cache
        // listener first; a null listener is skipped.
        this.responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {
                if (cacheListener != null) {
                    // Receives lastResponse, so it gets null if getJsonBody has not run for this
                    // request.
                    cacheListener.onResponse(lastResponse);
                }
                if (successListener != null) {
                    successListener.onResponse(response);
                }
            }
        };
    }

    @Override
    protected JSONObject getJsonBody() {
        // Keeps the body so the cache listener can receive it when the response arrives.
        lastResponse = super.getJsonBody();
        return lastResponse;
    }

    @Override
    protected Request<?> createRequest(String requestID, JSONObject body) {
        // Success and error callbacks go through this class's logging methods, which then forward
        // them to the listeners.
        NetJsonRequest request = new NetJsonRequest(requestMethod,
                requestUrl,
                body,
                requestID,
                response -> onSuccessResponse(requestID, response),
                error -> handleError(requestID, error), timeoutMs);
        // A policy given to the builder wins; otherwise the request gets a 30000 ms timeout, 0
        // retries and a backoff multiplier of 1, so a failed attempt is not repeated.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            //设置访问时间30秒
            request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1f));
        }

        //打印request参数
        LogUtils.logv(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty(""));
        LogUtils.logv(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty(""));
        LogUtils.logv(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty("") + requestMethod);
        LogUtils.logv(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty("") + requestUrl);
        // When an array body is set, it is logged in place of the params.
        if (requestArray != null) {
            LogUtils.logv(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty("") + requestArray.toString());
        } else {
            LogUtils.logv(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty("") + (requestParams != null ? requestParams.toString() : ""));
        }
        LogUtils.logv(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty("") + requestID);
        LogUtils.logv(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty(""));
        return request;
    }

    /**
     * Logs the method, URL, params, request ID and response, then hands the response to the
     * listener set in the constructor.
     */
    private void onSuccessResponse(String requestID, JSONObject response) {
        LogUtils.logv(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty(""));
        LogUtils.logv(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty(""));
        LogUtils.logv(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty("") + requestMethod);
        LogUtils.logv(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty("") + requestUrl);
        LogUtils.logv(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty("") + (requestParams != null ? requestParams.toString() : ""));
        LogUtils.logv(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty("") + requestID);
        LogUtils.logv(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty("") + (response != null ? response.toString() : ""));
        LogUtils.logv(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty(""));
        if (responseListener != null) {
            responseListener.onResponse(response);
        }
    }

    /**
     * Logs the failure the same way, using an empty string when error is null, then passes the
     * error on unchanged.
     */
    private void handleError(String requestID, VolleyError error) {
        LogUtils.logv(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty(""));
        LogUtils.logv(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty(""));
        LogUtils.logv(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty("") + requestMethod);
        LogUtils.logv(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty("") + requestUrl);
        LogUtils.logv(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty("") + (requestParams != null ? requestParams.toString() : ""));
        LogUtils.logv(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty("") + requestID);
        LogUtils.logv(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty("") + (error != null ? error.getMessage() : ""));
        LogUtils.logv(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty(""));

        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    /**
     * Collects settings into NetRequest.Builder; only the success and cache listeners are kept
     * here, because the constructor wires them itself.
     */
    public static class Builder {

        private final NetRequest.Builder baseBuilder;
        private Response.Listener<JSONObject> successListener;
        private Response.Listener<JSONObject> cacheListener;

        public Builder(Context context) {
            baseBuilder = NetRequest.builder(context);
        }

        /**
         * The function name becomes the URL of the base builder.
         */
        public Builder setFunName(String funName) {
            baseBuilder.url(funName);
            return this;
        }

        public Builder setParams(JSONObject params) {
            baseBuilder.json(params);
            return this;
        }

        public Builder setParamArray(JSONArray paramArray) {
            baseBuilder.jsonArray(paramArray);
            return this;
        }

        public Builder setSuccessListener(Response.Listener<JSONObject> listener) {
            successListener = listener;
            return this;
        }

        public Builder setErrorListener(Response.ErrorListener listener) {
            baseBuilder.fail(listener);
            return this;
        }

        public Builder setRetryPolicy(DefaultRetryPolicy policy) {
            baseBuilder.setRetryPolicy(policy);
            return this;
        }

        public Builder setMethod(int method) {
            baseBuilder.method(method);
            return this;
        }

        public Builder setTimeout(int timeout) {
            baseBuilder.setTimeout(timeout);
            return this;
        }

        /**
         * Package-private, so only code in this package can attach a cache listener.
         */
        Builder setCacheListener(Response.Listener<JSONObject> listener) {
            cacheListener = listener;
            return this;
        }

        public JsonApiRequest build() {
            return new JsonApiRequest(this);
        }
    }
}
