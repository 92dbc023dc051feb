/*
 * Tests the account jobs of UserAccountManager and WxLoginManager against a local SdkServer
 * started fresh for each test. Results arrive asynchronously: callbacks append to results, and
 * onAccountEvent appends the what code of each UserInfoEvent posted on the default EventBus to
 * events. await pumps the main looper until a condition holds. Each test sets the server's answer,
 * calls the public method, waits, and checks callbacks, event codes and the requests or bodies the
 * server logged. The WxLoginManager tests go through initSdk, which starts SceneAdCore and takes
 * the manager from the registered UserService.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.beans.wx.WxLoginResult;
import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.common.account.UserInfoEvent;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.net.NetUrlUtils;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ServiceRegistry;
import com.obraren.sceneadsdk.base.services.UserService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/** The account jobs, each run from its public call against the loopback stand-in of the SDK's server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Thread-safe lists, because callbacks and subscribers fill them while the polling loops read
     * them.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();
    private final List<Integer> events = new CopyOnWriteArrayList<>();
    private SdkServer server;

    @Before
    public void startServer() throws Exception {
        // A new server per test, so its request and body logs start empty; setHost sends the SDK's
        // calls there.
        server = SdkServer.start();
        NetUrlUtils.setHost(server.getUrl());
        // Registration lets onAccountEvent receive UserInfoEvent posts during the test; stopServer
        // unregisters it so a finished test's instance stops collecting.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onAccountEvent(UserInfoEvent event) {
        // Only the what code is kept, and the tests compare these codes in order, e.g. 1 then 2
        // for a successful refresh.
        events.add(event.getWhat());
    }

    /**
     * Polls up to 1000 times, idling the main looper and sleeping 10 ms each round (about 10 s),
     * then fails the test if the condition is still false.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Both callback factories record a success as the bean itself and any failure as "fail", so
     * one list shows both order and kind.
     */
    private NetCallback<UserInfoBean> callback() {
        return new NetCallback<UserInfoBean>() {
            public void onSuccess(UserInfoBean result) { results.add(result); }
            public void onFail(String msg) { results.add("fail"); }
        };
    }

    private AwardCallback awardCallback() {
        return new AwardCallback() {
            public void onSuccess(UserInfoBean userInfo) { results.add(userInfo); }
            public void onFail(String msg) { results.add("fail"); }
        };
    }

    /** The SDK's WeChat login, reached as the host reaches it: through the IUserService registered at init. */
    private WxLoginManager initSdk() {
        // The SDK's start posts the device activation: let it go to the default host, not the job's server.
        NetUrlUtils.setHost(com.obraren.vipgift.AppBuildConfig.API_BASE_URL);
        SceneAdCore.init(RuntimeEnvironment.getApplication(), new SceneAdParams());
        // Switched back right after init so the job's own calls reach the local server.
        NetUrlUtils.setHost(server.getUrl());
        // The manager comes from the UserService that init registers, so it is the same instance
        // the service answers from in later checks.
        return ((UserService) ServiceRegistry.getService(IUserService.class)).getWxLoginManager();
    }

    @Test
    public void userInfoIsRefreshedFetchedAndRequested() throws Exception {
        // Every job in this class calls path "/", so one answer covers all of its requests.
        server.answer("/", 200, "{\"awardCoin\":3}");
        UserAccountManager manager = UserAccountManager.getInstance(context);
        manager.refreshUserInfo();
        // A successful refresh posts 1 then 2 and stores the parsed user info, so getUserInfo
        // shows awardCoin 3.
        await(() -> events.size() == 2);
        assertEquals(Arrays.asList(1, 2), events);
        assertEquals(3, manager.getUserInfo().getAwardCoin());
        // fetchUserInfo and requestUserInfo each make their own GET, giving three requests with
        // the refresh.
        manager.fetchUserInfo(callback());
        manager.requestUserInfo(callback());
        await(() -> results.size() == 2);
        assertEquals(3, ((UserInfoBean) results.get(1)).getAwardCoin());
        assertEquals(Arrays.asList("GET /", "GET /", "GET /"), server.getRequested());
    }

    @Test
    public void userInfoRefreshAndFetchFailOnAServerError() throws Exception {
        // On a 500 the refresh posts 1 then 3 instead of 2, and the fetch callback gets "fail".
        server.answer("/", 500, "{}");
        UserAccountManager manager = UserAccountManager.getInstance(context);
        manager.refreshUserInfo();
        manager.fetchUserInfo(callback());
        await(() -> events.size() == 2 && results.size() == 1);
        assertEquals(Arrays.asList(1, 3), events);
        assertEquals("fail", results.get(0));
    }

    @Test
    public void taskAndRewardAreSubmitted() throws Exception {
        server.answer("/", 200, "{\"awardCoin\":5}");
        UserAccountManager manager = UserAccountManager.getInstance(context);
        // submitTask sends a POST, and its callback gets the parsed user info with awardCoin 5.
        // submitReward sends a PUT and reports only through events: 11, 12 for the task and 21, 22
        // for the reward.
        manager.submitTask(7, 2, "1.0", awardCallback());
        await(() -> results.size() == 1);
        assertEquals(5, ((UserInfoBean) results.get(0)).getAwardCoin());
        manager.submitReward(1, 0, "1.0");
        await(() -> events.size() == 4);
        assertEquals(Arrays.asList(11, 12, 21, 22), events);
        assertEquals(Arrays.asList("POST /", "PUT /"), server.getRequested());
        assertEquals("{\"\":{\"\":\"1.0\"}}", server.getPosted().get(0));
    }

    @Test
    public void taskAndRewardRefusedByTheServer() throws Exception {
        // On a 403 the task callback gets "fail" and the failure codes are 13 and 23. containsAll
        // is used because the two jobs' events may interleave.
        server.answer("/", 403, "{}");
        UserAccountManager manager = UserAccountManager.getInstance(context);
        manager.submitTask(7, 0, "1.0", awardCallback());
        manager.submitReward(1, 0, "1.0");
        await(() -> results.size() == 1 && events.size() == 4);
        assertEquals("fail", results.get(0));
        assertTrue(events.containsAll(Arrays.asList(11, 13, 21, 23)));
    }

    @Test
    public void awardDialogOpensThroughTheHostsSupportService() throws Exception {
        // The proxy records any call to the registered ISupportService as the method name followed
        // by its second, third and fourth arguments.
        ServiceRegistry.registerService(ISupportService.class, (ISupportService) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ISupportService.class},
                (proxy, method, args) -> results.add(method.getName() + args[1] + args[2] + args[3])));
        server.answer("/", 200, "{\"awardCoin\":8,\"awarDtime\":2}");
        SceneAdPath path = new SceneAdPath();
        UserAccountManager.getInstance(context).requestAwardDialog(path);
        await(() -> results.size() == 1);
        // With awardCoin 8 and awarDtime 2 the dialog opens as openJddDialog(context, 8, 2, path),
        // which is recorded as "openJddDialog" + 8 + 2 + path.
        assertEquals("openJddDialog82" + path, results.get(0));
        assertEquals(Arrays.asList(11, 12), events);
    }

    @Test
    public void wxLoginLogsTheUserInAndTheUserServiceAnswersFromIt() throws Exception {
        WxLoginManager manager = initSdk();
        // With a null login result wxLogin fails at once with a VolleyError, as the assertion runs
        // without waiting.
        manager.wxLogin(null, results::add, results::add);
        assertTrue(results.get(0) instanceof VolleyError);
        server.answer("/", 200, "{\"bindWeixinFlag\":true,\"ctime\":1000}");
        WxLoginResult login = new WxLoginResult();
        login.setUnionId("union1");
        manager.wxLogin(login, results::add, results::add);
        await(() -> results.size() == 2);
        IUserService service = ServiceRegistry.getService(IUserService.class);
        // The user service returns the very object the login delivered, and its attribution time
        // is the response's ctime, 1000.
        assertSame(results.get(1), service.getWxUserInfo());
        assertEquals(1000, service.getUserAttributionTime());
        assertTrue(manager.isWeixinBound());
        assertEquals("{\"\":{\"\":\"union1\"}}", server.getPosted().get(0));
    }

    @Test
    public void userInfoRequestsShareOneCallAndAreKeptAfterIt() throws Exception {
        WxLoginManager manager = initSdk();
        server.answer("/", 200, "{\"bindAliFlag\":true,\"ctime\":2000,\"currentTimeStamp\":5}");
        // The first two calls share one GET, which is still the only one logged after the third
        // call. The third is answered at once from the kept user info: results reaches 3 without
        // waiting.
        manager.requestUserInfo(results::add, results::add);
        manager.requestUserInfo(results::add, results::add);
        await(() -> results.size() == 2);
        manager.requestUserInfo(results::add, results::add);
        assertEquals(3, results.size());
        assertEquals(1, server.getRequested().size());
        assertTrue(manager.isAliBound());
        // The effective time is the ctime, 2000, not currentTimeStamp.
        assertEquals(2000, manager.getEffectiveTime());
    }

    @Test
    public void userInfoRefreshErrorReachesTheErrorListenerAlone() throws Exception {
        server.answer("/", 500, "{}");
        // The success listener may be null; only the error listener gets the ServerError for the
        // 500.
        initSdk().refreshUserInfo(null, results::add);
        await(() -> results.size() == 1);
        assertTrue(results.get(0) instanceof ServerError);
    }

    @Test
    public void weixinAndAliAccountsAreBound() throws Exception {
        WxLoginManager manager = initSdk();
        // Before any user info exists, binding the Ali account leaves it unbound.
        manager.bindAliAccount("ali1");
        assertFalse(manager.isAliBound());
        server.answer("/", 200, "{\"bindWeixinFlag\":true}");
        manager.bindWeixinAccount("icon", "nick", "open1", "union1");
        await(manager::isWeixinBound);
        // A repeat Weixin bind and the Ali bind, now that user info exists, make no request: the
        // server still logs one. The Ali flag is set both on the manager and on its user info
        // bean.
        manager.bindWeixinAccount("icon", "nick", "open1", "union1");
        manager.bindAliAccount("ali1");
        assertTrue(manager.isAliBound() && manager.getUserInfo().isBindAliFlag());
        assertEquals(1, server.getRequested().size());
    }

    @Test
    public void queriesNeedTheLoginThenPostTheUserIdOrAccount() throws Exception {
        WxLoginManager manager = initSdk();
        // Without user info the query fails at once with a VolleyError, and nothing is stored.
        manager.queryWithUserId("u1", results::add, results::add);
        assertTrue(results.get(0) instanceof VolleyError);
        assertNull(manager.getUserInfo());
        server.answer("/", 200, "{\"ctime\":1}");
        manager.requestUserInfo(results::add, results::add);
        await(() -> results.size() == 2);
        manager.queryWithUserId("u1", results::add, results::add);
        manager.queryWithAccount("acc1", results::add, results::add);
        await(() -> results.size() == 4);
        assertTrue(results.get(3) instanceof JSONObject);
        // Each query posts its user id or account inside a one-element array.
        assertTrue(server.getPosted().containsAll(Arrays.asList("{\"\":[{\"\":\"u1\"}]}", "{\"\":[{\"\":\"acc1\"}]}")));
    }
}
