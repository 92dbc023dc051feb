/*
 * Sends signed, encoded JSON POST requests through one lazily built OkHttp client and reports the
 * results through Volley listener types. postJson adds a timestamp and a signature to the header
 * fields, puts the whole header JSON into one request header, and wraps and encodes the body. It
 * then enqueues the call. The callback decodes the reply and reads an error code. It then moves to
 * the main thread with ThreadHelper.runOnMain, logs, and calls at most one listener. If the
 * listener for that outcome is null, no callback is made.
 */
package unnamed;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.RequestHeaders;
import com.obraren.sceneadsdk.base.net.StarbabaServerError;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.EncodeUtils;
import com.obraren.vipgift.StringTable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：JSON POST 请求客户端，基于 OkHttp 发送请求并通过 Volley 回调返回解析结果，依赖 EncodeUtils 提供编码能力。
 */
public class JsonPostClient {

    protected static final String logTag = StringTable.decode("");

    /**
     * Created on the first getClient call and reused for every later request.
     */
    private static OkHttpClient client;

    public static OkHttpClient getClient() {
        if (client == null) {
            // The connect timeout is 30 s, connection failures are retried, and one shared
            // event-listener factory is used. Read and write timeouts keep OkHttp's defaults.
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .eventListenerFactory(NetEventListenerFactory.getFactory())
                    .retryOnConnectionFailure(true)
                    .build();
        }

        return client;
    }

    public static void postJson(final Context context,
                                final String url,
                                final JSONObject requestJsonBody,
                                final com.android.volley.Response.Listener<JSONObject> successListener,
                                final com.android.volley.Response.ErrorListener errorListener) {

        // Header fields come from the context. The timestamp and signature are later added to this
        // same object.
        JSONObject headerElementsJson = RequestHeaders.build(context);

        final Request okHttpRequest;
        final String headerJson;

        {
            // The timestamp is put in before signing, so EncodeUtils.sign covers it along with the
            // other fields. The signature is added afterwards, so it is not part of what was
            // signed. A JSONException here is dropped, and the request is still sent.
            long timestamp = System.currentTimeMillis();

            try {
                headerElementsJson.put(StringTable.decode(""), timestamp);

                String signature = EncodeUtils.sign(headerElementsJson);

                headerElementsJson.put(StringTable.decode(""), signature);
            } catch (JSONException e) {
            }

            headerJson = headerElementsJson.toString();


            Headers.Builder headerBuilder = new Headers.Builder();

            // addUnsafeNonAscii allows non-ASCII characters in the header JSON.
            // Headers.Builder.add would throw on them.
            headerBuilder.addUnsafeNonAscii(StringTable.decode(""), headerJson);

            Request.Builder builder = new Request.Builder().url(url).headers(headerBuilder.build());

            // Only a non-null body makes this a POST. With a null body the builder keeps its
            // default GET, with no body.
            if (requestJsonBody != null) {
                // The caller's JSON is nested under one key of a new wrapper object. The wrapper's
                // text is encoded and becomes the body.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(StringTable.decode(""), requestJsonBody);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                RequestBody requestBody = RequestBody.create(MediaType.parse(StringTable.decode("")),
                        EncodeUtils.encode(jsonObject.toString()));
                builder.post(requestBody);
            }

            okHttpRequest = builder.build();

        }


        // enqueue runs on OkHttp's dispatcher threads, so both callbacks arrive off the main
        // thread. Every listener call is therefore posted back with runOnMain.
        getClient().newCall(okHttpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // Transport failures such as timeouts or refused connections become a VolleyError
                // that carries only the IOException message.
                if (errorListener != null) {

                    ThreadHelper.runOnMain(() -> notifyFailure(call, headerJson, requestJsonBody, e, errorListener));

                }
            }

            private static void notifyFailure(
                    Call request,
                    String headerJson,
                    JSONObject requestJsonBody,
                    IOException e,
                    com.android.volley.Response.ErrorListener errorListener) {
                logFailure(request, headerJson, requestJsonBody, e);
                errorListener.onErrorResponse(new VolleyError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, final Response response) {

                // Any exception while reading, decoding or parsing the reply ends up in the catch
                // below and is reported as a ParseError.
                try {
                    ResponseBody responseBody = response.body();

                    if (responseBody != null) {
                        // string() consumes the body, so it can be read only once.
                        String bodyString = responseBody.string();
                        JSONObject responseJson = new JSONObject(EncodeUtils.decode(bodyString));
                        // optInt returns 0 when the key is missing or not numeric, so a reply
                        // without an error code counts as success.
                        int errorCode = responseJson.optInt(StringTable.decode(""));
                        if (errorCode == 0) {
                            if (successListener != null) {

                                ThreadHelper.runOnMain(() -> notifySuccess(call, headerJson, requestJsonBody, responseJson, successListener));
                            }
                        } else {
                            // A non-zero code becomes a StarbabaServerError that holds the code
                            // and the server's message.
                            String errorMessage = responseJson.optString(StringTable.decode(""));
                            final StarbabaServerError error = new StarbabaServerError();
                            error.setErrorCode(errorCode);
                            error.setMessage(errorMessage);
                            if (errorListener != null) {

                                ThreadHelper.runOnMain(() -> notifyServerError(call, headerJson, requestJsonBody, responseJson, errorListener, error));

                            }
                        }
                    } else {
                        // A reply with no body becomes a ParseError that wraps a
                        // NullPointerException. The exception's stack trace is copied onto the
                        // ParseError.
                        final NullPointerException exception = new NullPointerException(StringTable.decode(""));

                        final ParseError parseError = new ParseError(exception);

                        parseError.setStackTrace(exception.getStackTrace());

                        if (errorListener != null) {

                            ThreadHelper.runOnMain(() -> notifyNullBody(call, headerJson, requestJsonBody, exception, errorListener, parseError));

                        }
                    }

                } catch (final Exception e) {
                    // The stack trace is printed only when SDK logging is on. The error listener
                    // is told either way.
                    if (LogUtils.isLogEnable()) {
                        e.printStackTrace();
                    }

                    final ParseError parseError = new ParseError(e);
                    parseError.setStackTrace(e.getStackTrace());

                    if (errorListener != null) {

                        ThreadHelper.runOnMain(() -> notifyException(call, headerJson, requestJsonBody, e, errorListener, parseError));

                    }

                }
            }

            // The listener gets only the nested object under one key of the decoded reply.
            // optJSONObject returns null when that key is missing or not an object, so listeners
            // must accept null.
            private static void notifySuccess(
                    Call request,
                    String headerJson,
                    JSONObject requestJsonBody,
                    JSONObject responseJsonBody,
                    com.android.volley.Response.Listener<JSONObject> successListener) {
                logResponse(request, headerJson, requestJsonBody, responseJsonBody);
                successListener.onResponse(responseJsonBody.optJSONObject(StringTable.decode("")));
            }

            private static void notifyServerError(Call request,
                                                  String headerJson,
                                                  JSONObject requestJsonBody,
                                                  JSONObject responseJsonBody,
                                                  com.android.volley.Response.ErrorListener errorListener,
                                                  StarbabaServerError error) {
                logResponse(request, headerJson, requestJsonBody, responseJsonBody);
                errorListener.onErrorResponse(error);
            }

            private static void notifyNullBody(Call request,
                                               String headerJson,
                                               JSONObject requestJsonBody,
                                               NullPointerException exception,
                                               com.android.volley.Response.ErrorListener errorListener,
                                               VolleyError parseError) {
                logFailure(request, headerJson, requestJsonBody, exception);
                errorListener.onErrorResponse(parseError);
            }

            private static void notifyException(Call request,
                                                String headerJson,
                                                JSONObject requestJsonBody,
                                                Exception e,
                                                com.android.volley.Response.ErrorListener errorListener,
                                                VolleyError parseError) {
                logFailure(request, headerJson, requestJsonBody, e);
                errorListener.onErrorResponse(parseError);
            }
        });
    }

    /**
     * Prints nothing unless logging is enabled. It writes the method, URL, request body, header
     * JSON and reply between decoded marker lines. logFailure has the same layout, with the error
     * message in place of the reply.
     */
    private static void logResponse(Call request,
                                    String headerJson,
                                    JSONObject requestJsonBody,
                                    JSONObject responseJsonBody) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(logTag, StringTable.decode(""));
            LogUtils.logv(logTag, StringTable.decode(""));
            Request okHttpRequest = request.request();
            LogUtils.logv(logTag, StringTable.decode("") + okHttpRequest.method());
            LogUtils.logv(logTag, StringTable.decode("") + okHttpRequest.url());
            LogUtils.logv(logTag, StringTable.decode("") + (requestJsonBody == null ? "" : requestJsonBody.toString()));
            LogUtils.logv(logTag, StringTable.decode("") + headerJson);
            LogUtils.logv(logTag, StringTable.decode("") + responseJsonBody);
            LogUtils.logv(logTag, StringTable.decode(""));
        }
    }

    private static void logFailure(Call request,
                                   String headerJson,
                                   JSONObject requestJsonBody,
                                   Exception e) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(logTag, StringTable.decode(""));
            LogUtils.logv(logTag, StringTable.decode(""));
            Request okHttpRequest = request.request();
            LogUtils.logv(logTag, StringTable.decode("") + okHttpRequest.method());
            LogUtils.logv(logTag, StringTable.decode("") + okHttpRequest.url());
            LogUtils.logv(logTag, StringTable.decode("") + (requestJsonBody == null ? "" : requestJsonBody.toString()));
            LogUtils.logv(logTag, StringTable.decode("") + headerJson);
            LogUtils.logv(logTag, StringTable.decode("") + e.getMessage());
            LogUtils.logv(logTag, StringTable.decode(""));
        }
    }

}
