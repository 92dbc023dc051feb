/*
 * Sends the GET request for an interactive ad through BaseNetController's request builder, with
 * success and failure routed to the caller's listeners. The URL comes from getUrl applied to a
 * looked-up prefix followed by the caller's rsc. getFunName is overridden to return a looked-up
 * string.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.vipgift.StringTable;

import org.json.JSONObject;

public class HdAdRequest extends BaseNetController {

    protected HdAdRequest(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return StringTable.resolveOrEmpty("");
    }

    /**
     * 请求互动广告.
     */
    protected void requestAd(String rsc,
                             Response.Listener<JSONObject> success, Response.ErrorListener failure) {
        // rsc is concatenated without encoding; a null rsc becomes the text "null" by Java string
        // concatenation.
        String url = getUrl(StringTable.resolveOrEmpty("") + rsc);
        // An empty JSON body is attached even though the method is GET.
        JSONObject body = new JSONObject();
        requestBuilder().url(url)
                .json(body)
                .success(success)
                .fail(failure)
                .method(Request.Method.GET)
                .build()
                .request();
    }
}
