/*
 * Posts a configuration request to the alternate host and hands the parsed AdResponse to a
 * NetCallback. requestConfig puts the type and one URL into an AdRequest, serializes it with
 * fastjson into a JSONObject body, and posts it through NetRequest. Success goes to parseResponse
 * and Volley errors go to handleError. All callers share one lazily created instance through the
 * nested holder class.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetUrlUtils;
import com.obraren.vipgift.StringTable;

import java.util.ArrayList;

import org.json.JSONObject;

public final class RemoteConfigClient extends BaseNetController {
    /**
     * The holder class is initialized on the first call, and class initialization guarantees a
     * single instance.
     */
    public static RemoteConfigClient getInstance() {
        return RemoteConfigClient.InstanceHolder.instance;
    }

    private RemoteConfigClient() {
        super(SceneAdCore.getApplication());
    }

    public final void requestConfig(String type, String appId, String consumer, final NetCallback<AdResponse> callback) {
        AdRequest request = new AdRequest();
        request.type = type;
        request.urls = new ArrayList<>();
        // The single entry URL joins the core request parameters, appId and consumer around
        // StringTable strings, in that order.
        String url = StringTable.resolveOrEmpty("") + SceneAdCore.getRequestParam()
                + StringTable.resolveOrEmpty("") + appId + StringTable.resolveOrEmpty("") + consumer;

        request.urls.add(url);

        String encryptRequestUrl = NetUrlUtils.buildUrl(NetUrlUtils.getAlternateHost(), StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty(""));

        try {
            // Any exception while building the body or the request is caught and dropped, so the
            // callback is not called in that case.
            JSONObject parameter = new JSONObject(JSON.toJSONString(request));
            NetRequest net = NetRequest.requestBuilder(mContext)
                    .url(encryptRequestUrl)
                    .json(parameter)
                    .method(Request.Method.POST)
                    .success((Response.Listener<JSONObject>) response -> parseResponse(callback, response))
                    .fail((Response.ErrorListener) error -> handleError(callback, error))
                    .build();
            net.request();
        } catch (Exception e) {
        }
    }

    private static void parseResponse(NetCallback callback, JSONObject jsonObject) {
        // One string field of the response is parsed as AdResponse. A null result goes to onFail,
        // never to onSuccess.
        AdResponse adResponse = JSON.parseObject(jsonObject.optString(StringTable.resolveOrEmpty("")), AdResponse.class);
        if (adResponse == null) {
            callback.onFail(StringTable.resolveOrEmpty(""));
            return;
        } else {
            callback.onSuccess(adResponse);
        }
    }

    private static void handleError(NetCallback callback, VolleyError error) {
        // Only the Volley error's message reaches the callback.
        callback.onFail(error.getMessage());
    }

    @Override
    protected String getFunName() {
        // Returns null; requestConfig builds its own URL and does not go through getFunName.
        return null;
    }

    private static class InstanceHolder {
        private static final RemoteConfigClient instance = new RemoteConfigClient();
    }
}
