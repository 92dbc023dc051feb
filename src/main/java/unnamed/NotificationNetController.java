/*
 * Network controller that sends a GET request through the base class's request builder to a URL
 * built by getUrl. It hands the JSON response or the error to the listeners supplied by the
 * caller.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import org.json.JSONObject;

/**
 * 保活请求
 */
public class NotificationNetController extends BaseNetController {
    
    private static final String LOG_TAG = StringTable.resolveOrEmpty("");

    protected NotificationNetController(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return StringTable.resolveOrEmpty("");
    }

    /**
     * An empty JSON object is attached as the body. Exceptions thrown while building or sending
     * the request are only logged, and in that case neither listener is called.
     */
    void requestConfig(Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        String url = getUrl(StringTable.resolveOrEmpty(""));
        try {
            JSONObject jsonObject = new JSONObject();
            requestBuilder().url(url).json(jsonObject)
                .success(successListener)
                .fail(errorListener)
                .method(Request.Method.GET)
                .build().request();
        } catch (Exception e){
            LogUtils.loge(LOG_TAG, e);
        }
    }
}
