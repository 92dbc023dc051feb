/*
 * Keeps the logged-in user's state and wraps the user API calls: login, user-info refresh, account
 * binding and two stored timestamps. requestUserInfo either answers from the cached result or
 * starts one refresh request. That request's success or failure goes out to every listener queued
 * while it was in flight. wxLogin and bindWeixinAccount replace the cached user with the server
 * reply. ctime and htime are loaded from MMKV in the constructor and written back only when a
 * nonzero value is saved.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;
import com.obraren.sceneadsdk.adcore.utils.common.MmkvUtils;
import com.obraren.sceneadsdk.base.beans.wx.WxLoginResult;
import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;
import com.obraren.sceneadsdk.base.utils.ServerTimeUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;
import com.obraren.vipgift.StringTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class WxLoginManager {
    /**
     * 本地存储的名称
     */
    private static final String PREFS_NAME =
            StringTable.resolveOrEmpty("");
    /**
     * The lists are copy-on-write so they can be iterated while other calls add to them, without a
     * ConcurrentModificationException.
     */
    private final WxUserApi userApi;
    private final List<Response.Listener<WxUserLoginResult>> successListeners;
    private final List<Response.ErrorListener> errorListeners;
    /**
     * 微信用户信息
     */
    private WxUserLoginResult userInfo;
    /**
     * 是否绑定微信
     */
    private boolean bindWeixin;
    /**
     * 是否绑定支付宝
     */
    private boolean bindAli;

    private long ctime;
    private long htime;

    private static final String KEY_CTIME =
            StringTable.resolveOrEmpty("");
    private static final String KEY_HTIME =
            StringTable.resolveOrEmpty("");

    public WxLoginManager(Context context) {
        this.userApi = new WxUserApi(context);
        this.successListeners = new CopyOnWriteArrayList<>();
        this.errorListeners = new CopyOnWriteArrayList<>();

        // decodeLong returns 0 for an absent key, and the rest of the class treats 0 as unset.
        MMKV store = MmkvUtils.getMmkv(StringTable.resolveOrEmpty(""));
        ctime = store.decodeLong(StringTable.resolveOrEmpty(""));
        htime = store.decodeLong(StringTable.resolveOrEmpty(""));
    }


    /**
     * Empty listener lists mean no refresh is in flight, so only the first caller triggers
     * requestRefresh and later callers are queued for the same reply. For example, three calls
     * before the reply produce one network request and three callbacks. Once userInfo is set,
     * calls are answered synchronously from the cache and error is never used.
     */
    public void requestUserInfo(Response.Listener<WxUserLoginResult> listener, Response.ErrorListener error) {
        if (userInfo != null) {
            if (listener != null) {
                listener.onResponse(userInfo);
            }
            return;
        }
        if (successListeners.isEmpty() && errorListeners.isEmpty()) {
            if (listener != null) {
                successListeners.add(listener);
            }
            if (error != null) {
                errorListeners.add(error);
            }
            userApi.requestRefresh(
                    //成功回调
                    response -> handleUserInfoResponse(response),
                    //失败回调
                    e -> handleUserInfoError(e));
        } else {
            if (listener != null) {
                successListeners.add(listener);
            }
            if (error != null) {
                errorListeners.add(error);
            }
            LogUtils.logi(null, StringTable.resolveOrEmpty(""));
        }
    }

    /**
     * If the reply parses to null, userInfo stays null but queued success listeners still receive
     * null. Clearing both lists afterwards reopens the gate, so the next requestUserInfo starts a
     * fresh request.
     */
    private void handleUserInfoResponse(JSONObject response) {
        userInfo = JSON.parseObject(response.toString(), WxUserLoginResult.class);
        if (userInfo != null) {
            DeviceActivateManager.getInstance().setLoggedIn(true);
            bindWeixin = userInfo.isBindWeixinFlag();
            bindAli = userInfo.isBindAliFlag();
            ServerTimeUtils.updateServerTime(userInfo.getCurrentTimeStamp());
            saveCtime(userInfo.getCtime());
        }
        for (Response.Listener<WxUserLoginResult> bListener : successListeners) {
            if (bListener != null) {
                bListener.onResponse(userInfo);
            }
        }
        successListeners.clear();
        errorListeners.clear();
    }

    /**
     * Clearing both lists lets a later requestUserInfo retry. Success listeners from the failed
     * round are dropped without being called.
     */
    private void handleUserInfoError(VolleyError error) {
        DeviceActivateManager.getInstance().setLoggedIn(false);
        for (Response.ErrorListener bError : errorListeners) {
            if (bError != null) {
                bError.onErrorResponse(error);
            }
        }
        successListeners.clear();
        errorListeners.clear();
    }

    public void queryWithUserId(
            String userId,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener error) {
        // error is called directly here, so it must be non-null when no user is cached. The userId
        // is sent as the only key/value entry through postBindAccount.
        if (userInfo == null) {
            error.onErrorResponse(new VolleyError(StringTable.resolveOrEmpty("")));
            return;
        }
        Map<String, String> info = new HashMap<>();
        info.put(StringTable.resolveOrEmpty(""), userId);
        userApi.postBindAccount(info, listener, error);
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfo(Response.Listener<WxUserLoginResult> listener, Response.ErrorListener error) {
        // Unlike requestUserInfo, this always goes to the network, neither queues nor merges
        // calls, and leaves the cached userInfo and bind flags untouched.
        userApi.fetchUserInfo(
                response -> notifyUserInfo(listener, response),
                e -> notifyUserInfoError(listener, error, e));
    }

    /**
     * When listener is null, the response is not parsed at all.
     */
    private static void notifyUserInfo(Response.Listener listener, JSONObject response) {
        if (listener != null) {
            WxUserLoginResult result = JSON.parseObject(response.toString(), WxUserLoginResult.class);
            listener.onResponse(result);
        }
    }

    private static void notifyUserInfoError(
            Response.Listener listener, Response.ErrorListener error, VolleyError e) {
        // The message is logged and the error forwarded only when error is non-null; otherwise the
        // failure is silent.
        if (error != null) {
            LogUtils.logw(null,
                    StringTable.resolveOrEmpty("") + e.getMessage());
            error.onErrorResponse(e);
        }
    }

    /**
     * 微信用户登录
     */
    public void wxLogin(
            WxLoginResult loginResult,
            Response.Listener<WxUserLoginResult> listener,
            Response.ErrorListener error) {
        // A null loginResult fails at once with a VolleyError. A missing user-info block sends
        // empty strings for nickname and icon instead of null.
        if (loginResult == null) {
            if (error != null) {
                error.onErrorResponse(new VolleyError(StringTable.resolveOrEmpty("")));
            }
            return;
        }
        WxLoginResult.UserInfo info = loginResult.getUserInfo();
        String nickname = info != null ? info.getNickName() : "";
        String iconUrl = info != null ? info.getIconUrl() : "";
        userApi.postWxLogin(
                iconUrl, nickname,
                loginResult.getOpenId(), loginResult.getUnionId(),
                response -> onWxLoginSuccess(listener, response),
                e -> onWxLoginError(error, e));
    }

    /**
     * Replaces the cached user even when parsing yields null. bindWeixin is only ever raised here,
     * never cleared, and bindAli is not touched. saveCtime ignores a zero value.
     */
    private void onWxLoginSuccess(Response.Listener listener, JSONObject response) {
        LogUtils.logi(null, StringTable.resolveOrEmpty("") + response);
        userInfo = JSON.parseObject(response.toString(), WxUserLoginResult.class);
        saveCtime(userInfo != null ? userInfo.getCtime() : 0);
        if (userInfo != null && userInfo.isBindWeixinFlag()) {
            bindWeixin = true;
        }
        if (listener != null) {
            listener.onResponse(userInfo);
        }
    }

    private static void onWxLoginError(Response.ErrorListener error, VolleyError e) {
        LogUtils.loge(null, StringTable.resolveOrEmpty("") + e.getMessage());
        if (error != null) {
            error.onErrorResponse(e);
        }
    }

    /**
     * 提交账号信息（需已登录）
     */
    public void queryWithAccount(
            String account,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener error) {
        // Same flow as queryWithUserId, with the account as the only entry, and error must also be
        // non-null when no user is cached.
        if (userInfo == null) {
            error.onErrorResponse(new VolleyError(StringTable.resolveOrEmpty("")));
            return;
        }
        Map<String, String> info = new HashMap<>();
        info.put(StringTable.resolveOrEmpty(""), account);
        userApi.postBindAccount(info, listener, error);
    }

    /**
     * 绑定微信账号
     */
    public void bindWeixinAccount(
            String iconUrl, String nickname, String openId, String unionId) {
        // Once bindWeixin is true, later calls send nothing. Results are applied to the cached
        // state and never reported to the caller.
        if (bindWeixin) {
            LogUtils.logi(null,
                    StringTable.resolveOrEmpty(""));
            return;
        }
        userApi.postWxLogin(
                iconUrl, nickname, openId, unionId,
                response -> onBindResponse(response),
                e -> onBindError(e));
    }

    /**
     * Same state update as onWxLoginSuccess, with no listener to notify.
     */
    private void onBindResponse(JSONObject response) {
        LogUtils.logi(null, StringTable.resolveOrEmpty("") + response);
        userInfo = JSON.parseObject(response.toString(), WxUserLoginResult.class);
        saveCtime(userInfo != null ? userInfo.getCtime() : 0);
        if (userInfo != null && userInfo.isBindWeixinFlag()) {
            bindWeixin = true;
        }
    }

    private static void onBindError(VolleyError e) {
        LogUtils.loge(null, StringTable.resolveOrEmpty("") + e.getMessage());
    }

    /**
     * 绑定支付宝到用户
     */
    public void bindAliAccount(String aliUserId) {
        // Changes only the in-memory object and flag; nothing is sent or persisted. An empty id or
        // a missing cached user makes the call a no-op.
        if (!TextUtils.isEmpty(aliUserId) && userInfo != null) {
            userInfo.setAliUserId(aliUserId);
            userInfo.setBindAliFlag(true);
            bindAli = true;
        }
    }

    public boolean isWeixinBound() {
        return bindWeixin;
    }

    public boolean isAliBound() {
        return bindAli;
    }

    public WxUserLoginResult getUserInfo() {
        return userInfo;
    }

    public long getCtime() {
        return ctime;
    }

    /**
     * Zero means no value, so a reply without ctime never overwrites the stored one.
     */
    private void saveCtime(long ctime) {
        if (ctime == 0) {
            return;
        }
        this.ctime = ctime;
        MMKV store = MmkvUtils.getMmkv(PREFS_NAME);
        store.encode(KEY_CTIME, this.ctime);
    }

    /**
     * Uses the same zero guard as saveCtime and persists to the same store under KEY_HTIME.
     */
    public void saveHtime(long htime) {
        if (htime == 0) {
            return;
        }
        this.htime = htime;
        MMKV store = MmkvUtils.getMmkv(PREFS_NAME);
        store.encode(KEY_HTIME, this.htime);
    }

    /**
     * 获取有效的时间
     */
    public long getEffectiveTime() {
        // Example: htime 0 and ctime 1000 give 1000; htime 500 gives 500 even when ctime is
        // larger.
        return htime > 0 ? htime : ctime;
    }
}
