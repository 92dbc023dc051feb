/*
 * Process-wide holder that fetches notification data. loadNotification sends a request through
 * NotificationNetController and parses the JSON response into a NotificationBean with fastjson. It
 * then reports success, or failure on a null bean or a network error, through NetCallbackHelper.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.net.NetCallbackHelper;
import com.obraren.sceneadsdk.keeplive.data.NotificationBean;
import com.obraren.vipgift.StringTable;

import org.json.JSONObject;

/**
 * 接口请求数据
 */
public class NotificationRepository {
    
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile NotificationRepository instance = null;
    
    private Context appContext;
    
    private final NotificationNetController configRequest;

    private NotificationRepository(Context context) {
        // Keeps the application context rather than the caller's context. Any context passed to
        // later getInstance calls is ignored once the instance exists.
        this.appContext = context.getApplicationContext();
        this.configRequest = new NotificationNetController(this.appContext);
    }

    public static NotificationRepository getInstance(Context context){
        if (instance == null){
            synchronized (NotificationRepository.class){
                if (instance == null){
                    instance = new NotificationRepository(context);
                }
            }
        }
        return instance;
    }

    /**
     * 加载通知消息
     */
    public void loadNotification(final NetCallback<NotificationBean> callback){
        configRequest.requestConfig(new Response.Listener<JSONObject>(){
            @Override
            public void onResponse(JSONObject response) {
                // Parsing runs before the null-callback check, so the response is parsed even when
                // no callback was given. An exception from parseObject propagates out of
                // onResponse.
                NotificationBean bean = JSON.parseObject(response.toString(), NotificationBean.class);
                if (callback == null) {
                    return;
                }
                if (bean == null) {
                    NetCallbackHelper.fail(callback, StringTable.resolveOrEmpty(""));
                    return;
                }
                NetCallbackHelper.success(callback, bean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback == null) {
                    return;
                }
                // The failure text is the Volley error's message, which can be null.
                NetCallbackHelper.fail(callback, error.getMessage());
            }
        });
    }
}
