/*
 * Talks to the ad backend's OneWay endpoints over Volley through BaseNetController. fetch builds a
 * request path from the product id, the SDK version and an optional ad unit id, then hands the
 * caller the nested JSON object found in the reply. post sends the product id, app version and sdk
 * values as a JSON body and only logs the outcome. A single lazily created instance serves all
 * callers.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetUrlUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * oneway网络请求
 *
 */
public class OnewayNetRequest extends BaseNetController {

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class Holder {
        private static final OnewayNetRequest INSTANCE = new OnewayNetRequest();
    }

    public static OnewayNetRequest getInstance() {
        return OnewayNetRequest.Holder.INSTANCE;
    }

    protected OnewayNetRequest() {
        super(SceneAdCore.getContext());
    }

    @Override
    protected String getFunName() {
        return com.obraren.vipgift.StringTable.decode("");
    }

    @Override
    protected String getUrl(String function) {
        // Each request URL is the host, then this class's function name, then the path for the
        // individual call.
        return NetUrlUtils.buildUrl(NetUrlUtils.getHost(), getFunName(), function);
    }

    public void fetch(String adUnitId, Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener){
        // Prefers the current version string and falls back to the default only when it is null or
        // empty.
        String version = TextUtils.isEmpty(SceneAdCore.getCurrentVersion())
                ? SceneAdCore.getDefaultVersion()
                : SceneAdCore.getCurrentVersion();

        String function = com.obraren.vipgift.StringTable.decode("") + SceneAdCore.getParams().getPrdid()
                + com.obraren.vipgift.StringTable.decode("") + version;
        // A null or empty adUnitId leaves the path without the unit segment.
        if (!TextUtils.isEmpty(adUnitId)) {
            function += com.obraren.vipgift.StringTable.decode("") + adUnitId;
        }
        NetRequest.requestBuilder(SceneAdCore.getContext())
                .url(getUrl(function))
                .success((Response.Listener<String>) response -> {
                    parseResponse(listener, errorListener, response);
                })
                .fail(error -> deliverError(errorListener, error))
                .build()
                .sendStringRequest();
    }

    private static void parseResponse(Response.Listener<JSONObject> listener,
                                      Response.ErrorListener errorListener, String response) {
        // Exactly one callback runs per response. The listener gets the nested object when it is
        // present; a missing or non-object value and unparsable text both go to errorListener as a
        // new VolleyError.
        try {
            JSONObject jSonData = new JSONObject(response).optJSONObject(com.obraren.vipgift.StringTable.decode(""));
            if (jSonData != null) {
                listener.onResponse(jSonData);
            } else {
                errorListener
                        .onErrorResponse(new VolleyError(com.obraren.vipgift.StringTable.decode("")));
            }
        } catch (JSONException e) {
            errorListener
                    .onErrorResponse(new VolleyError(com.obraren.vipgift.StringTable.decode("")));
        }
    }

    private static void deliverError(Response.ErrorListener errorListener, VolleyError error) {
        errorListener.onErrorResponse(error);
    }

    public void post(String prdid, String appversion, String sdk) {
        final String url = getUrl(com.obraren.vipgift.StringTable.decode(""));
        // Failures while building or sending, such as a JSONException from put, are printed and
        // swallowed. The caller gets no signal in any case, because success and failure are only
        // logged.
        try{
            JSONObject postData = new JSONObject();
            postData.put(com.obraren.vipgift.StringTable.decode(""),prdid);
            if(!TextUtils.isEmpty(appversion)){
                postData.put(com.obraren.vipgift.StringTable.decode(""), appversion);
            }
            postData.put(com.obraren.vipgift.StringTable.decode(""), sdk);
            requestBuilder()
                    .url(url)
                    .json(postData)
                    .success((Response.Listener<JSONObject>) response -> {
                        OnewayNetRequest.onPostSuccess(response);
                    })
                    .fail(error -> {
                        OnewayNetRequest.onPostError(error);
                    })
                    .method(Request.Method.POST)
                    .build()
                    .sendRequest();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void onPostSuccess(JSONObject response){
        LogUtils.logd(com.obraren.vipgift.StringTable.decode(""),com.obraren.vipgift.StringTable.decode(""));
    }

    private static void onPostError(VolleyError error){
        LogUtils.logd(com.obraren.vipgift.StringTable.decode(""),com.obraren.vipgift.StringTable.decode("") + error.getMessage());
    }
}
