/*
 * Holds one process-wide cache of the current user's account data and sends account requests
 * through UserInfoRequest. refreshUserInfo, submitTask, submitReward and requestAwardDialog post
 * UserInfoEvent codes on the default EventBus for start, success and failure: 1/2/3, 11/12/13 and
 * 21/22/23. They parse each response with fastjson into a UserInfoBean and cache it through
 * setUserInfo. fetchUserInfo and requestUserInfo report to a NetCallback instead, and only
 * fetchUserInfo updates the cache. requestAwardDialog also opens a reward dialog when coins were
 * awarded.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.common.account.CoinBean;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.common.account.UserInfoEvent;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.net.NetCallbackHelper;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetUrlUtils;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceRegistry;
import com.obraren.vipgift.StringTable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 用户账号信息管理
 */
public class UserAccountManager {

    /**
     * Double-checked locking. volatile makes the fully built instance visible to threads that skip
     * the lock.
     */
    private static volatile UserAccountManager instance;
    private UserInfoRequest request;
    private Context appContext;

    private UserAccountManager(Context context) {
        // Only the application context is kept, so passing an Activity does not hold on to it.
        this.appContext = context.getApplicationContext();
        request = new UserInfoRequest(appContext);
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static UserAccountManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UserAccountManager.class) {
                if (instance == null) {
                    instance = new UserAccountManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Both accessors also take the CoinBean class lock on top of volatile.
     */
    private volatile UserInfoBean userInfo;

    public UserInfoBean getUserInfo() {
        synchronized (CoinBean.class) {
            return userInfo;
        }
    }

    private void setUserInfo(UserInfoBean userInfo) {
        // A null bean leaves the previously cached user in place, so a bad parse never clears the
        // cache.
        if (userInfo != null) {
            synchronized (CoinBean.class) {
                this.userInfo = userInfo;
            }
        }
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfo() {
        // Code 1 is posted before the request starts. Success posts 2 with the parsed bean, which
        // may be null, and failure posts 3 with no data.
        EventBus.getDefault().post(new UserInfoEvent(1));
        request.requestProfile(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //解析
                UserInfoBean userInfoBean = JSON.parseObject(response.toString(),
                        UserInfoBean.class);

                setUserInfo(userInfoBean);
                EventBus.getDefault().post(new UserInfoEvent(2, userInfoBean));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new UserInfoEvent(3));
            }
        });
    }

    /**
     * 拉取用户信息
     */
    public void fetchUserInfo(final NetCallback<UserInfoBean> callback) {
        // Same profile request as refreshUserInfo, but results go to the callback through
        // NetCallbackHelper and no events are posted.
        request.requestProfile(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //解析
                UserInfoBean userInfoBean = JSON.parseObject(response.toString(),
                        UserInfoBean.class);
                setUserInfo(userInfoBean);
                NetCallbackHelper.success(callback, userInfoBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetCallbackHelper.fail(callback, error.getMessage());
            }
        });
    }

    /**
     * 请求用户信息
     */
    public void requestUserInfo(final NetCallback<UserInfoBean> callback) {
        // A GET with an empty JSON body to a URL built from the host and two StringTable parts.
        // Unlike fetchUserInfo, the result is neither cached nor posted as an event.
        JSONObject reqParam = new JSONObject();
        NetRequest.builder(appContext)
                .method(Request.Method.GET)
                .json(reqParam)
                .url(NetUrlUtils.buildUrl(NetUrlUtils.getHost()
                        , StringTable.resolveOrEmpty("")
                        , StringTable.resolveOrEmpty("")))

                .success(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        UserInfoBean userInfoBean = JSON.parseObject(response.toString(),
                                UserInfoBean.class);
                        NetCallbackHelper.success(callback, userInfoBean);
                    }
                })

                .fail(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetCallbackHelper.fail(callback, error.getMessage());
                    }
                })

                .build()
                .request();
    }

    /**
     * 提交奖励任务
     */
    public void submitTask(int awardId, int group, String appversion, final AwardCallback callback) {
        // Success caches the bean and posts 12 with it; failure posts 13 with the error message.
        // The optional callback runs on the main thread after the event is posted.
        EventBus.getDefault().post(new UserInfoEvent(11));
        request.requestTask(awardId, group, appversion, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                UserInfoBean userInfoBean = JSON.parseObject(response.toString(),
                        UserInfoBean.class);
                setUserInfo(userInfoBean);
                EventBus.getDefault().post(new UserInfoEvent(12, userInfoBean));

                if (callback != null) {
                    ThreadHelper.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(userInfoBean);
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                EventBus.getDefault().post(new UserInfoEvent(13, error.getMessage()));

                if (callback != null) {
                    ThreadHelper.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(error.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * 请求激励任务回调
     */
    public void submitReward(int type, int group, String appversion) {
        // Reward submission without a callback: callers learn the outcome only from events 22
        // (with the bean) or 23.
        EventBus.getDefault().post(new UserInfoEvent(21));
        request.requestReward(type, group, appversion, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //解析
                UserInfoBean userInfoBean = JSON.parseObject(response.toString(),
                        UserInfoBean.class);
                setUserInfo(userInfoBean);
                EventBus.getDefault().post(new UserInfoEvent(22, userInfoBean));

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new UserInfoEvent(23));
            }
        });
    }

    /**
     * 请求奖励弹窗
     */
    public void requestAwardDialog(final SceneAdPath path) {
        // Posts the same 11/12/13 events as submitTask, using award id 10036 and group 0. Because
        // group is 0, requestTask leaves the group field out of the body.
        EventBus.getDefault().post(new UserInfoEvent(11));
        // 通过统一接口拉取,获得奖励
        request.requestTask(
                10036,
                0,
                StringTable.resolveOrEmpty(""),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        UserInfoBean userInfoBean = JSON.parseObject(response.toString(),
                                UserInfoBean.class);
                        setUserInfo(userInfoBean);
                        EventBus.getDefault().post(new UserInfoEvent(12, userInfoBean));

                        // The dialog opens only when the parsed bean reports more than zero
                        // awarded coins. It receives the coin count, the award time and the
                        // caller's path.
                        if (userInfoBean != null && userInfoBean.getAwardCoin() > 0) {
                            //弹出奖励弹窗
                            ISupportService service = ServiceRegistry.getService(ISupportService.class);
                            service.openJddDialog(appContext, userInfoBean.getAwardCoin(), userInfoBean.getAwarDtime(), path);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventBus.getDefault().post(new UserInfoEvent(13));
                    }
                });
    }
}
