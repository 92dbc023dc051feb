package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetUrlUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传数据的Request
 */
public class StatsUploadRequest extends BaseNetController {

    private final String logTag = StringDecoder.resolveOrEmpty("");

    protected StatsUploadRequest(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.resolveOrEmpty("");
    }

    protected void postJson(JSONObject json, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String urlAfter = getUrl(StringDecoder.resolveOrEmpty(""), StringDecoder.resolveOrEmpty(""));
        requestBuilder()
                .setFunName(urlAfter)
                .setParams(json)
                .setSuccessListener(listener)
                .setErrorListener(errorListener)
                .setMethod(Request.Method.POST)
                .build()
                .request();
    }

    protected void postEvent(int event, String position, String advertiser, String advertiserType, String advertiserFrom, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String host = NetUrlUtils.getHost();
        String path = StringDecoder.resolveOrEmpty("");
        String urlAfter = NetUrlUtils.buildUrl(host, path, StringDecoder.resolveOrEmpty(""));

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.resolveOrEmpty(""), event);
            jsonObject.put(StringDecoder.resolveOrEmpty(""), position);
            jsonObject.put(StringDecoder.resolveOrEmpty(""), advertiser);
            jsonObject.put(StringDecoder.resolveOrEmpty(""), advertiserType);
            jsonObject.put(StringDecoder.resolveOrEmpty(""), advertiserFrom);

            requestBuilder()
                    .setFunName(urlAfter)
                    .setParams(jsonObject)
                    .setSuccessListener(listener)
                    .setErrorListener(errorListener)
                    .setMethod(Request.Method.POST)
                    .build()
                    .request();
        } catch (JSONException e) {
            LogUtils.loge(logTag, e);
            e.printStackTrace();
        }
    }


}
