/*
 * Builds and sends the account HTTP requests on top of BaseNetController. Each method resolves its
 * URL through getUrl, fills a JSON body and hands the caller's Volley listeners to requestBuilder.
 * The profile read is a GET with an empty body, task submission is a POST and reward submission is
 * a PUT. Exceptions while building the body or request are logged and swallowed, and in that case
 * neither listener is ever called.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import org.json.JSONObject;

public class UserInfoRequest extends BaseNetController {

    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name.
     */
    private final String logTag = getClass().getSimpleName();

    public UserInfoRequest(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return StringTable.resolveOrEmpty("");
    }

    /**
     * 请求用户信息
     */
    public void requestProfile(Response.Listener<JSONObject> successListener
            , Response.ErrorListener errorListener) {

        String url = getUrl(StringTable.resolveOrEmpty(""));

        try {

            JSONObject reqParam = new JSONObject();
            requestBuilder()
                    .url(url)
                    .json(reqParam)
                    .success(successListener)
                    .fail(errorListener)
                    .method(Request.Method.GET)
                    .build()
                    .request();
        } catch (Exception e) {
            LogUtils.loge(logTag, e);
            e.printStackTrace();
        }
    }


    /**
     * 奖励任务回调
     *
     * @param awardId    awardId
     * @param group      group
     * @param appversion appversion
     */
    public void requestTask(int awardId,
                            int group,
                            String appversion,
                            Response.Listener<JSONObject> successListener,
                            Response.ErrorListener errorListener) {


        String url = getUrl(StringTable.resolveOrEmpty(""));

        try {

            JSONObject reqParam = new JSONObject();
            // awardId is always sent, and group only when it is positive, so 0 or a negative group
            // leaves the field out. With org.json, putting a null appversion removes that key
            // instead of sending null.
            reqParam.put(StringTable.resolveOrEmpty(""), awardId);
            if (group > 0) {
                reqParam.put(StringTable.resolveOrEmpty(""), group);
            }
            reqParam.put(StringTable.resolveOrEmpty(""), appversion);
            requestBuilder()
                    .url(url)
                    .json(reqParam)
                    .success(successListener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();

        } catch (Exception e) {
            LogUtils.loge(logTag, e);
            e.printStackTrace();
        }
    }

    /**
     * Unlike requestTask, this sends group unconditionally, including 0, and uses PUT instead of
     * POST.
     */
    public void requestReward(int awardId,
                              int group,
                              String appversion,
                              Response.Listener<JSONObject> successListener,
                              Response.ErrorListener errorListener) {


        String url = getUrl(StringTable.resolveOrEmpty(""));

        try {

            JSONObject reqParam = new JSONObject();
            reqParam.put(StringTable.resolveOrEmpty(""), awardId);
            reqParam.put(StringTable.resolveOrEmpty(""), group);
            reqParam.put(StringTable.resolveOrEmpty(""), appversion);
            requestBuilder()
                    .url(url)
                    .json(reqParam)
                    .success(successListener)
                    .fail(errorListener)
                    .method(Request.Method.PUT)
                    .build()
                    .request();

        } catch (Exception e) {
            // A failure here is only logged. The caller gets no error callback, and
            // UserAccountManager's start event stays without a matching success or failure event.
            LogUtils.loge(logTag, e);
            e.printStackTrace();
        }
    }
}
