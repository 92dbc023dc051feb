/*
 * Sends one string value to the SDK server as a JSON POST and passes the id found in the reply to
 * an IdCallback. fetchOpenId fixes the path to a StringTable entry and uses the callback given at
 * construction. The static post lets callers choose the path and the callback. The URL joins the
 * configured host, a fixed StringTable segment and the path.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetUrlUtils;
import com.obraren.vipgift.StringTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用数果 AppKey 向 SDK 服务器换取设备 ID；服务器出错或没给 ID 时回调 500
 */
public class DeviceIdFetcher {

    private final IdCallback callback;

    public DeviceIdFetcher(IdCallback callback) {
        this.callback = callback;
    }

    public void fetchOpenId(Context context, String appKey) {
        post(context, StringTable.resolveOrEmpty(""), appKey, callback);
    }

    /** 把一个参数发到服务器的 path，取回设备 ID */
    public static void post(Context context, String path, String value, IdCallback callback) {
        JSONObject params = new JSONObject();
        try {
            // If put throws, the trace is printed and the request is still sent, only without the
            // value.
            params.put(StringTable.resolveOrEmpty(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetRequest.builder(context)
                .url(NetUrlUtils.buildUrl(NetUrlUtils.getHost(), StringTable.resolveOrEmpty(""), path))
                .json(params)
                .method(Request.Method.POST)
                .success((Response.Listener<JSONObject>) response -> {
                    // optString yields an empty string when the key is absent, so a reply without
                    // an id takes the failure branch.
                    String openId = response.optString(StringTable.resolveOrEmpty(""));
                    if (TextUtils.isEmpty(openId)) {
                        // A reply lacking the id and a network error both report 500, so callers
                        // cannot tell them apart.
                        callback.onFailure(500);
                    } else {
                        callback.onSuccess(openId);
                    }
                })
                .fail(error -> callback.onFailure(500))
                .build()
                .request();
    }

    public interface IdCallback {

        void onSuccess(String openId);

        void onFailure(int errCode);
    }
}
