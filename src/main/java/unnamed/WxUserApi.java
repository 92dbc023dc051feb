/*
 * Network client for the user endpoints. Each method posts to a URL built from the host, a
 * function name and a fixed path, and hands the raw JSONObject reply to Volley listeners.
 * postWxLogin sends four profile fields as one JSON object, and fetchUserInfo and requestRefresh
 * post with no body. postBindAccount turns a map into a JSON array of key/value objects. Every
 * call returns at once, and results arrive only through the supplied listeners.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetUrlUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obraren.vipgift.StringTable;

public class WxUserApi extends BaseNetController {
    /**
     * 微信登录，{@link #postWxLogin}
     */
    private static final String PATH_WX_LOGIN =
            StringTable.resolveOrEmpty("");
    /**
     * 获取用户信息，{@link #fetchUserInfo}
     */
    private static final String PATH_USER_INFO =
            StringTable.resolveOrEmpty("");
    /**
     * 刷新用户信息，{@link #requestRefresh}
     */
    private static final String PATH_USER_INFO_REFRESH =
            StringTable.resolveOrEmpty("");
    /**
     * 绑定账号信息，{@link #postBindAccount}
     */
    private static final String PATH_BIND_ACCOUNT =
            StringTable.resolveOrEmpty("");

    protected WxUserApi(Context context) {
        super(context);
    }

    @Override
    protected String getNewUrl(String path) {
        // All four endpoints build their URL here, joining the shared host, getFunName and the
        // given path through NetUrlUtils.buildUrl.
        return NetUrlUtils.buildUrl(NetUrlUtils.getHost(), getFunName(), path);
    }

    @Override
    protected String getFunName() {
        return StringTable.resolveOrEmpty("");
    }

    /**
     * WX登录接口
     */
    public void postWxLogin(String iconUrl, String nickname,
                            String openId, String unionId,
                            Response.Listener<JSONObject> listener, Response.ErrorListener error) {
        // With Android's org.json, a null argument removes that key, so the field is simply left
        // out of the body. A failing put is only printed, and the request is still sent with
        // whatever fields were added.
        JSONObject object = new JSONObject();
        try {
            object.put(StringTable.resolveOrEmpty(""), iconUrl);
            object.put(StringTable.resolveOrEmpty(""), nickname);
            object.put(StringTable.resolveOrEmpty(""), openId);
            object.put(StringTable.resolveOrEmpty(""), unionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestBuilder()
                .url(getNewUrl(PATH_WX_LOGIN))
                .json(object)
                .success(listener)
                .fail(error)
                .method(Request.Method.POST)
                .build().request();
    }

    /**
     * 用户信息
     */
    public void fetchUserInfo(Response.Listener<JSONObject> listener, Response.ErrorListener error) {
        // Posts with a null JSON body and passes the reply through unparsed; WxLoginManager parses
        // it and decides how it changes state.
        requestBuilder()
                .url(getNewUrl(PATH_USER_INFO))
                .json((JSONObject) null)
                .success(listener)
                .fail(error)
                .method(Request.Method.POST)
                .build()
                .request();
    }

    /**
     * 刷新用户信息
     */
    public void requestRefresh(Response.Listener<JSONObject> listener, Response.ErrorListener error) {
        // Same request shape as fetchUserInfo, sent to the refresh path; WxLoginManager only calls
        // it when no refresh is already in flight.
        requestBuilder()
                .url(getNewUrl(PATH_USER_INFO_REFRESH))
                .json((JSONObject) null)
                .success(listener)
                .fail(error)
                .method(Request.Method.POST)
                .build()
                .request();
    }

    /**
     * 绑定
     */
    public void postBindAccount(Map<String, String> info,
                                Response.Listener<JSONObject> listener, Response.ErrorListener error) {
        // Each map entry becomes its own object, holding the key and the value under two
        // StringTable names. For example, a one-entry map yields a one-element array, and an empty
        // map sends an empty array. Element order follows the map's iteration order.
        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<String, String> entry : info.entrySet()) {
            JSONObject entryJson = new JSONObject();
            try {
                entryJson.put(StringTable.resolveOrEmpty(""), entry.getKey());
                entryJson.put(StringTable.resolveOrEmpty(""), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(entryJson);
        }
        requestBuilder()
                .url(getNewUrl(PATH_BIND_ACCOUNT))
                .jsonArray(jsonArray)
                .success(listener)
                .fail(error)
                .method(Request.Method.POST)
                .build()
                .request();
    }
}
