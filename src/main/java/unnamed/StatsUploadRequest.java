/*
 * Sends statistics as POST requests with JSON bodies through the request builder of
 * BaseNetController. postJson posts a given object to a URL from getUrl. postEvent builds its own
 * URL from the shared host and packs five event fields into the body, as used by
 * AdStatsReporter.sendStatsRequest.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetUrlUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传数据的Request
 */
public class StatsUploadRequest extends BaseNetController {

    private final String logTag = StringTable.resolveOrEmpty("");

    /**
     * Protected, so AdStatsReporter in the same package can create it.
     */
    protected StatsUploadRequest(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return StringTable.resolveOrEmpty("");
    }

    protected void postJson(JSONObject json, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The URL is built by getUrl from two resolved parts, unlike the host-based URL in
        // postEvent.
        String urlAfter = getUrl(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty(""));
        requestBuilder()
                .url(urlAfter)
                .json(json)
                .success(listener)
                .fail(errorListener)
                .method(Request.Method.POST)
                .build()
                .request();
    }

    protected void postEvent(int event, String position, String advertiser, String advertiserType, String advertiserFrom, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String host = NetUrlUtils.getHost();
        String path = StringTable.resolveOrEmpty("");
        // The host comes from NetUrlUtils rather than getUrl, so this event goes to the shared
        // host under its own path.
        String urlAfter = NetUrlUtils.buildUrl(host, path, StringTable.resolveOrEmpty(""));

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringTable.resolveOrEmpty(""), event);
            jsonObject.put(StringTable.resolveOrEmpty(""), position);
            jsonObject.put(StringTable.resolveOrEmpty(""), advertiser);
            jsonObject.put(StringTable.resolveOrEmpty(""), advertiserType);
            jsonObject.put(StringTable.resolveOrEmpty(""), advertiserFrom);

            requestBuilder()
                    .url(urlAfter)
                    .json(jsonObject)
                    .success(listener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();
        } catch (JSONException e) {
            // A JSON error stops the request from being sent; neither listener is called and the
            // error is only logged.
            LogUtils.loge(logTag, e);
            e.printStackTrace();
        }
    }


}
