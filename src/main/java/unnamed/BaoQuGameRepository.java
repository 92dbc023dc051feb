/*
 * A lazily built singleton that POSTs to paths on the SDK host through Volley and parses each JSON
 * reply with fastjson into BaoQuGameResponse. It reports success or failure through
 * NetCallbackHelper. Each request method has its own success handler, and each handler writes the
 * parsed reply into the shared cachedGame before notifying, so getCachedGame and fetchWithCache
 * always see the newest good reply. A float ratio lives only in memory. The saveX/loadX pairs
 * persist a string, a timestamp and a flag in SharedPreferences, using the context taken from
 * SceneAdCore at construction.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.ad.loader.bqgame.data.BaoQuGameResponse;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.net.NetCallbackHelper;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetUrlUtils;
import com.obraren.vipgift.StringTable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaoQuGameRepository {
    /**
     * The context is captured once here and reused by every request and every preference call, so
     * a later change to SceneAdCore's context is not picked up by this instance.
     */
    private BaoQuGameRepository() {
        this.context = SceneAdCore.getContext();
    }

    // 单例实例
    private static volatile BaoQuGameRepository instance;
    /** 应用上下文，用于网络请求和本地存储 */
    private Context context;

    /**
     * 获取单例实例
     *
     * @return BaoQuGameRepository 实例
     */
    public static BaoQuGameRepository getInstance() {
        // Double-checked locking: the unlocked check skips the lock once the instance exists, and
        // the volatile field publishes the fully built object. The second check inside the lock
        // stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (BaoQuGameRepository.class) {
                if (instance == null) {
                    instance = new BaoQuGameRepository();
                }
            }
        }
        return instance;
    }

    /** 保存当前的比例值 */
    private volatile float ratio;

    /**
     * 读取当前保存的比例
     */
    public float getRatio() {
        // The ratio starts at 0 until setRatio runs and is never persisted; volatile makes a value
        // set on one thread visible to readers on others.
        return ratio;
    }

    /**
     * 设置当前比例
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /** 保存最近一次请求成功的游戏信息 */
    private volatile BaoQuGameResponse cachedGame;

    /**
     * Null until some request has parsed a reply. A failed or unparseable request leaves the
     * previous value in place rather than clearing it.
     */
    public BaoQuGameResponse getCachedGame() {
        return cachedGame;
    }

    // 请求游戏数据，成功后更新缓存
    public void requestGame(NetCallback<BaoQuGameResponse> callback) {
        // The path is the host plus two StringTable segments; unlike requestGameWithParams, no
        // JSON body is attached.
        String url = NetUrlUtils.getHost() + StringTable.resolveOrEmpty("") + StringTable.resolveOrEmpty("");
        // The request is asynchronous: this method returns at once, and Volley later calls exactly
        // one of onFreshLoaded or onFreshError.
        NetRequest.requestBuilder(context)
            .url(url)
            .method(Request.Method.POST)
            .success((Response.Listener<JSONObject>) response -> onFreshLoaded(callback, response))
            .fail((Response.ErrorListener) error -> onFreshError(callback, error))
            .build()
            .request();
    }

    private void onFreshLoaded(NetCallback<BaoQuGameResponse> callback, JSONObject response) {
        // The JSONObject is turned back into text and re-parsed into the typed response. A null
        // parse result becomes a failure and the cache is left untouched.
        BaoQuGameResponse baoQuGameResponse = JSON.parseObject(response.toString(), BaoQuGameResponse.class);
        if (baoQuGameResponse == null) {
            NetCallbackHelper.notifyFail(callback, "");
            return;
        }
        // The cache is written before the callback runs, so a callback that reads getCachedGame
        // gets this same object.
        cachedGame = baoQuGameResponse; // 更新缓存
        NetCallbackHelper.notifySuccess(callback, baoQuGameResponse);
    }

    private static void onFreshError(NetCallback<BaoQuGameResponse> callback, VolleyError error) {
        // Passes Volley's error message through; Throwable.getMessage may be null for errors that
        // carry no message.
        NetCallbackHelper.notifyFail(callback, error.getMessage());
    }

    // 快速返回缓存，然后发真实请求
    public void fetchWithCache(NetCallback<BaoQuGameResponse> callback) {
        // With a cached reply and a non-null callback, the callback can fire twice. It first gets
        // the cached object at once, then either the fresh reply or notifyFail when the network
        // answers. With no cache, only the network outcome is delivered.
        if (cachedGame != null && callback != null) {
            NetCallbackHelper.notifySuccess(callback, cachedGame); // 先回调一次缓存
        }
        // This runs even when callback is null, and a successful reply still refreshes the cache.
        requestGame(callback); // 再发真实请求
    }

    /**
     * Same POST, parse and cache path as requestGame, routed through the refresh handler pair.
     */
    public void refreshGame(NetCallback<BaoQuGameResponse> callback) {
        String url = NetUrlUtils.getHost() + StringTable.resolveOrEmpty("") + StringTable.resolveOrEmpty("");
        NetRequest.requestBuilder(context)
         .url(url)
        .method(Request.Method.POST)
        .success((Response.Listener<JSONObject>) response -> onRefreshLoaded(callback, response))
        .fail((Response.ErrorListener) error -> onRefreshError(callback, error))
        .build()
        .request();
    }

    private void onRefreshLoaded(NetCallback<BaoQuGameResponse> callback, JSONObject response) {
        BaoQuGameResponse baoQuGameResponse = JSON.parseObject(response.toString(), BaoQuGameResponse.class);
        if (baoQuGameResponse == null) {
            NetCallbackHelper.notifyFail(callback, "");
            return;
        }
        cachedGame = baoQuGameResponse; // 刷新缓存
        NetCallbackHelper.notifySuccess(callback, baoQuGameResponse);
    }

    private static void onRefreshError(NetCallback<BaoQuGameResponse> callback, VolleyError error) {
        NetCallbackHelper.notifyFail(callback, error.getMessage());
    }

    /**
     * Nothing here limits this to a single call; each invocation sends a new request and
     * overwrites the cache on success.
     */
    public void requestGameOnce(NetCallback<BaoQuGameResponse> callback) {
        String url = NetUrlUtils.getHost() + StringTable.resolveOrEmpty("") + StringTable.resolveOrEmpty("");
        NetRequest.requestBuilder(context)
            .url(url)
            .method(Request.Method.POST)
            .success((Response.Listener<JSONObject>) response -> onOnceLoaded(callback, response))
            .fail((Response.ErrorListener) error -> onOnceError(callback, error))
            .build()
            .request();
    }

    private void onOnceLoaded(NetCallback<BaoQuGameResponse> callback, JSONObject response) {
        BaoQuGameResponse baoQuGameResponse = JSON.parseObject(response.toString(), BaoQuGameResponse.class);
        if (baoQuGameResponse == null) {
            NetCallbackHelper.notifyFail(callback, "");
            return;
        }
        cachedGame = baoQuGameResponse; // 更新缓存
        NetCallbackHelper.notifySuccess(callback, baoQuGameResponse);
    }

    private static void onOnceError(NetCallback<BaoQuGameResponse> callback, VolleyError error) {
        NetCallbackHelper.notifyFail(callback, error.getMessage());
    }

    // 带参数的请求
    public void requestGameWithParams(String paramKey,
                                      String paramValue,
                                      NetCallback<BaoQuGameResponse> callback) {
        String url = NetUrlUtils.getHost() + StringTable.resolveOrEmpty("") + StringTable.resolveOrEmpty("");
        // The body carries paramKey and paramValue under two StringTable keys. A JSONException
        // from put is swallowed, so the request still goes out with whichever fields were added.
        JSONObject body = new JSONObject();
        try {
            body.put(StringTable.resolveOrEmpty(""), paramKey);
            body.put(StringTable.resolveOrEmpty(""), paramValue);
        } catch (JSONException ignored) {
        }
        // This is the only request here that sends a JSON body; its reply is still parsed and
        // cached like the others.
        NetRequest.requestBuilder(context)
            .json(body)
            .url(url)
            .method(Request.Method.POST)
            .success((Response.Listener<JSONObject>) response -> onParamsLoaded(callback, response))
            .fail((Response.ErrorListener) error -> onParamsError(callback, error))
            .build()
            .request();
    }

    private void onParamsLoaded(NetCallback<BaoQuGameResponse> callback, JSONObject response) {
        BaoQuGameResponse baoQuGameResponse = JSON.parseObject(response.toString(), BaoQuGameResponse.class);
        if (baoQuGameResponse == null) {
            NetCallbackHelper.notifyFail(callback, "");
            return;
        }
        cachedGame = baoQuGameResponse; // 更新缓存
        NetCallbackHelper.notifySuccess(callback, baoQuGameResponse);
    }

    private static void onParamsError(NetCallback<BaoQuGameResponse> callback, VolleyError error) {
        NetCallbackHelper.notifyFail(callback, error.getMessage());
    }

    /**
     * The request is sent immediately when called, on the same POST, parse and cache path as
     * requestGame.
     */
    public void requestGameLazy(NetCallback<BaoQuGameResponse> callback) {
        String url = NetUrlUtils.getHost() + StringTable.resolveOrEmpty("") + StringTable.resolveOrEmpty("");
        NetRequest.requestBuilder(context)
            .url(url)
            .method(Request.Method.POST)
            .success((Response.Listener<JSONObject>) response -> onLazyLoaded(callback, response))
            .fail((Response.ErrorListener) error -> onLazyError(callback, error))
            .build()
            .request();
    }

    private void onLazyLoaded(NetCallback<BaoQuGameResponse> callback, JSONObject response) {
        BaoQuGameResponse baoQuGameResponse = JSON.parseObject(response.toString(), BaoQuGameResponse.class);
        if (baoQuGameResponse == null) {
            NetCallbackHelper.notifyFail(callback, "");
            return;
        }
        cachedGame = baoQuGameResponse; // 更新缓存
        NetCallbackHelper.notifySuccess(callback, baoQuGameResponse);
    }

    private static void onLazyError(NetCallback<BaoQuGameResponse> callback, VolleyError error) {
        NetCallbackHelper.notifyFail(callback, error.getMessage());
    }

    /**
     * Also writes cachedGame on success, so any of these request methods can replace what
     * fetchWithCache later serves first.
     */
    public void requestGameInfo(NetCallback<BaoQuGameResponse> callback) {
        String url = NetUrlUtils.getHost() + StringTable.resolveOrEmpty("") + StringTable.resolveOrEmpty("");
        NetRequest.requestBuilder(context)
            .url(url)
            .method(Request.Method.POST)
            .success((Response.Listener<JSONObject>) response -> onInfoLoaded(callback, response))
            .fail((Response.ErrorListener) error -> onInfoError(callback, error))
            .build()
            .request();
    }

    private void onInfoLoaded(NetCallback<BaoQuGameResponse> callback, JSONObject response) {
        BaoQuGameResponse baoQuGameResponse = JSON.parseObject(response.toString(), BaoQuGameResponse.class);
        if (baoQuGameResponse == null) {
            NetCallbackHelper.notifyFail(callback, "");
            return;
        }
        cachedGame = baoQuGameResponse; // 更新缓存
        NetCallbackHelper.notifySuccess(callback, baoQuGameResponse);
    }

    private static void onInfoError(NetCallback<BaoQuGameResponse> callback, VolleyError error) {
        NetCallbackHelper.notifyFail(callback, error.getMessage());
    }

    // ========== 持久化存储 ==========

    /** 保存字符串数据 */
    public void saveString(String value) {
        // The preference file name and key both come from StringTable. apply updates the in-memory
        // preferences at once and writes to disk in the background, so loadString right after sees
        // the new value.
        context.getSharedPreferences(StringTable.resolveOrEmpty(""), Context.MODE_PRIVATE).edit()
               .putString(StringTable.resolveOrEmpty(""), value).apply();
    }

    /** 读取字符串数据 */
    public String loadString() {
        // Returns null when nothing has been saved under this key.
        return context.getSharedPreferences(StringTable.resolveOrEmpty(""), Context.MODE_PRIVATE)
               .getString(StringTable.resolveOrEmpty(""), null);
    }

    /** 保存时间戳 */
    public void saveTimestamp() {
        // Stores the wall-clock milliseconds at the moment of the call; callers cannot supply
        // their own time.
        context.getSharedPreferences(StringTable.resolveOrEmpty(""), Context.MODE_PRIVATE).edit()
               .putLong(StringTable.resolveOrEmpty(""), System.currentTimeMillis()).apply();
    }

    /** 读取时间戳 */
    public long loadTimestamp() {
        // Returns 0 when no timestamp was ever saved, which callers can read as "never".
        return context.getSharedPreferences(StringTable.resolveOrEmpty(""), Context.MODE_PRIVATE)
               .getLong(StringTable.resolveOrEmpty(""), 0);
    }

    /** 保存布尔标志 */
    public void saveFlag() {
        // Only ever writes true; nothing in this class sets the flag back to false.
        context.getSharedPreferences(StringTable.resolveOrEmpty(""), Context.MODE_PRIVATE).edit()
               .putBoolean(StringTable.resolveOrEmpty(""), true).apply();
    }

    /** 读取布尔标志 */
    public boolean loadFlag() {
        // Reads false until saveFlag has run at least once.
        return context.getSharedPreferences(StringTable.resolveOrEmpty(""), Context.MODE_PRIVATE)
               .getBoolean(StringTable.resolveOrEmpty(""), false);
    }
}
