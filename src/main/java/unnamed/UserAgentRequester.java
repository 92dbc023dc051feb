/*
 * Posts the device's web and HTTP user-agent strings as a JSON body to a URL on the default host.
 * Each value is URL-encoded and added only when non-empty, so the body may be empty when both are
 * missing. Responses and errors go straight to the caller's Volley listeners. An exception while
 * building is printed, and then no request is sent.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetUrlUtils;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.vipgift.StringTable;

import java.net.URLEncoder;

import org.json.JSONObject;

public class UserAgentRequester extends BaseNetController {

    public UserAgentRequester(Context context) {
        super(context);
    }

    public void sendUserAgent(final Response.Listener<JSONObject> responseListener, final Response.ErrorListener errorRes) {
        // getUrl joins the default host, getFunName and this name into the endpoint.
        String url = getUrl(StringTable.resolveOrEmpty(""));
        try {
            JSONObject jsonObject = new JSONObject();

            String uaWeb = Machine.getUserAgentWeb();
            String uaHttp = Machine.getUserAgentHttp();

            if (!TextUtils.isEmpty(uaWeb)) {
                // The single-argument URLEncoder.encode uses the platform default charset.
                jsonObject.put(StringTable.resolveOrEmpty(""), URLEncoder.encode(uaWeb));
            }

            if (!TextUtils.isEmpty(uaHttp)) {
                jsonObject.put(StringTable.resolveOrEmpty(""), URLEncoder.encode(uaHttp));
            }

            NetRequest.requestBuilder(mContext)
                    .url(url)
                    .json(jsonObject)
                    .success(responseListener)
                    .fail(errorRes)
                    .method(Request.Method.POST)
                    .build().request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl(String funName) {
        // The host and function segment are fixed, so only funName varies between calls.
        return NetUrlUtils.buildUrl(NetUrlUtils.getDefaultHost(), getFunName(), funName);
    }

    @Override
    protected String getFunName() {
        return StringTable.resolveOrEmpty("");
    }

}
