/*
 * Sends JSON POST requests to endpoints built from a base host, a shared function segment and a
 * per-call path. One call reports the device's web and HTTP user agent strings, one reports a
 * prize type with an event key, and one reports an integer code. Every body key comes from
 * StringTable. If building a body or request throws, the exception is printed and swallowed, so
 * nothing is sent and no callback runs. Only postUserAgent passes responses to the caller; the
 * other two just write them to the debug log.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetUrlUtils;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.net.URLEncoder;

import org.json.JSONObject;

public class VipGiftRequest extends BaseNetController {

    public VipGiftRequest(Context context) {
        super(context);
    }

    /**
     * Both listeners come from the caller and get the raw Volley result. The request is built with
     * NetRequest.builder on mContext and fired with request(), not requestBuilder() and send() as
     * in the other posts.
     */
    public void postUserAgent(final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener) {
        final String url = getUrl(StringTable.resolveOrEmpty(""));
        try {
            JSONObject userAgents = new JSONObject();
            String web = Machine.getUserAgentWeb();
            String http = Machine.getUserAgentHttp();
            // A null or empty user agent is left out, so if both are empty the POST still goes out
            // with an empty JSON object.
            if (!TextUtils.isEmpty(web)) {
                // The one-argument URLEncoder.encode uses the platform default charset, so a space
                // in the user agent is sent as "+".
                userAgents.put(StringTable.resolveOrEmpty(""), URLEncoder.encode(web));
            }
            if (!TextUtils.isEmpty(http)) {
                userAgents.put(StringTable.resolveOrEmpty(""), URLEncoder.encode(http));
            }
            NetRequest.builder(mContext)
                    .url(url)
                    .json(userAgents)
                    .success(listener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            // After a swallowed failure here, neither listener is called, so a caller waiting on
            // one gets no callback.
            e.printStackTrace();
        }
    }

    public void postEvent(int prizeType, String eventKey) {
        String url = getUrl(StringTable.resolveOrEmpty(""));
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringTable.resolveOrEmpty(""), prizeType);
            // With org.json, putting a null value removes the key, so a null eventKey is simply
            // absent from the body.
            jsonObject.put(StringTable.resolveOrEmpty(""), eventKey);

            requestBuilder()
                    .url(url)
                    .json(jsonObject)
                    .success(
                            (Response.Listener<JSONObject>) response -> {
                                // The response body is ignored; only the prize type and event key
                                // are logged.
                                onEventSuccess(prizeType, eventKey, response);
                            })
                    .fail((Response.ErrorListener) error -> {
                        // error.getMessage() may be null, which string concatenation logs as
                        // "null".
                        onEventError(error);
                    })
                    .method(Request.Method.POST)
                    .build()
                    .send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onEventSuccess(int prizeType, String eventKey, JSONObject response) {
        LogUtils.logd(StringTable.resolveOrEmpty(""),
                StringTable.resolveOrEmpty("") + prizeType + StringTable.resolveOrEmpty("") + eventKey + StringTable.resolveOrEmpty(""));
    }

    private static void onEventError(VolleyError error) {
        LogUtils.logd(StringTable.resolveOrEmpty(""),
                StringTable.resolveOrEmpty("") + error.getMessage());
    }

    public void postCode(int code) {
        String url = getUrl(StringTable.resolveOrEmpty(""));
        try {
            JSONObject jsonObject = new JSONObject();
            // The code is sent as a JSON number, not a string.
            jsonObject.put(StringTable.resolveOrEmpty(""), code);

            requestBuilder()
                    .url(url)
                    .json(jsonObject)
                    .success(
                            (Response.Listener<JSONObject>) response -> {
                                onCodeSuccess(response);
                            })
                    .fail(
                            (Response.ErrorListener) error -> {
                                onCodeError(error);
                            })
                    .method(Request.Method.POST)
                    .build()
                    .send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onCodeSuccess(JSONObject response) {
        LogUtils.logd(StringTable.resolveOrEmpty(""),
                StringTable.resolveOrEmpty(""));
    }

    private static void onCodeError(VolleyError error) {
        LogUtils.logd(StringTable.resolveOrEmpty(""),
                StringTable.resolveOrEmpty("") + error.getMessage());
    }

    @Override
    protected String getUrl(String path) {
        // Each public method supplies only its own path, so all three endpoints share the host and
        // the getFunName segment.
        return NetUrlUtils.buildUrl(NetUrlUtils.getBaseHost(), getFunName(), path);
    }

    @Override
    protected String getFunName() {
        return StringTable.resolveOrEmpty("");
    }
}
