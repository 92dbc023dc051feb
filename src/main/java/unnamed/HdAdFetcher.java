/*
 * Fetches an interactive ad through HdAdRequest. It parses a string field of the JSON response
 * with fastjson into an HdAdBean, then hands an HdAd wrapping that bean to the callback on the
 * main thread. Network failures, a null bean and a missing jump protocol all go through
 * reportError. reportError logs and, when a callback exists, calls onError on the main thread. One
 * process-wide instance holds the application context, which sendPing also uses for GET requests
 * whose outcome is only logged.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAd;
import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAdBean;
import com.obraren.sceneadsdk.base.net.NetRequestQueue;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import org.json.JSONObject;

/**
 * 互动广告获取器.
 */

public class HdAdFetcher {

    private static final String TAG = StringTable.resolveOrEmpty("");

    private final HdAdRequest requester;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static HdAdFetcher instance;
    private Context appContext;

    private HdAdFetcher(Context context) {
        // Only the application context is kept, so the singleton holds no activity; the context
        // given to later getInstance calls is ignored.
        appContext = context.getApplicationContext();
        requester = new HdAdRequest(appContext);
    }

    public static HdAdFetcher getInstance(Context context) {
        // The second null check inside the lock stops two racing threads from each creating an
        // instance.
        if (instance == null) {
            synchronized (HdAdFetcher.class) {
                if (instance == null) {
                    instance = new HdAdFetcher(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取互动广告.
     * @param rsc 拼接到请求地址中的参数
     * @param callback 互动广告回调，可为空
     */
    public void fetchHdAd(String rsc, final HdAdCallback callback) {
        requester.requestAd(rsc, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseHdAd(response);
            }

            private void parseHdAd(JSONObject response) {
                String dataStr = response.optString(StringTable.resolveOrEmpty(""));
                final HdAdBean hdAd = JSON.parseObject(dataStr, HdAdBean.class);
                // A null parse result ends in reportError.
                if (hdAd == null) {
                    reportError(callback, StringTable.resolveOrEmpty(""));
                    return;
                }
                // An ad without a jump protocol is treated as a failure, not delivered.
                if (TextUtils.isEmpty(hdAd.getJumpProtocol())) {
                    reportError(callback, StringTable.resolveOrEmpty(""));
                    return;
                }
                // Without a callback, a successfully parsed ad is dropped.
                if (callback != null) {
                    ThreadHelper.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // The HdAd is created on the main thread and also receives the
                            // callback.
                            HdAd hdAdInner = new HdAd(hdAd, callback);
                            callback.onAdLoaded(hdAdInner);
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley's error message is forwarded as is.
                reportError(callback, error.getMessage());
            }
        });
    }

    private void reportError(final HdAdCallback callback, final String msg) {
        // Logging happens even when there is no callback to notify.
        LogUtils.logi(null, msg);
        if (callback == null) {
            return;
        }
        ThreadHelper.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(msg);
            }
        });
    }

    public void sendPing(String url) {
        // An empty or null URL is skipped without a request.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The ping goes through the shared request queue as a GET with an empty JSON body; both
        // outcomes are only logged.
        NetRequestQueue.getInstance(appContext).addRequest(new JsonObjectRequest(JsonObjectRequest.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                logPingResponse(response);
            }

            private void logPingResponse(JSONObject response) {
                LogUtils.logi(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty(""));
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logi(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty("") + error.getMessage());
            }
        }));
    }
}
