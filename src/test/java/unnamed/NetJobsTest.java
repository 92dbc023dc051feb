/*
 * Runs each of the SDK's network jobs against a local SdkServer whose URL is put into NetUrlUtils
 * before every test, and stops that server afterwards. A test first registers canned answers by
 * path and status with server.answer. It then fires one job, whose success, error or callback
 * listeners all append to the shared results list. The await helpers advance the Robolectric main
 * looper until the expected result or server record appears. Assertions check the type of what
 * came back and, through getRequested and getPosted, what the job actually sent. Jobs that need
 * SDK parameters call initSdk first, which restarts the server after SceneAdCore.init.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.installReminder.data.ConfigData;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.net.NetUrlUtils;
import com.obraren.sceneadsdk.base.net.ResponseUtils;
import com.obraren.vipgift.AppBuildConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/** The net jobs, each run against the loopback stand-in of the SDK's server. */
@RunWith(RobolectricTestRunner.class)
public class NetJobsTest {

    /**
     * Application from Robolectric, passed to every job constructor that takes a Context.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Listeners may append from network threads while the test thread reads, hence a thread-safe
     * list. Entries keep delivery order, so tests that expect two results read them by index.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();
    private SdkServer server;

    @Before
    public void startServer() throws Exception {
        // The host must be set before a job builds its URL. initSdk calls this method again,
        // replacing the field with a new server and host.
        server = SdkServer.start();
        NetUrlUtils.setHost(server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The prdid "p1" and oaid "o1" set here come back later in request paths ("/p1…") and posted
     * bodies (the bid test checks for "o1").
     */
    private void initSdk() throws Exception {
        SceneAdParams params = new SceneAdParams();
        params.setPrdid("p1");
        params.setOaid("o1");
        SceneAdCore.init(RuntimeEnvironment.getApplication(), params);
        // The SDK's start posts the device activation: each job gets a fresh server.
        server.stop();
        // The new server has an empty request log and no answers, so every test using initSdk
        // registers its answers only after this call.
        startServer();
    }

    /**
     * Makes up to 1000 rounds of idling the main looper and sleeping 10 ms, about ten seconds in
     * all. Idling runs the callbacks that jobs post to the main looper. The final assertion fails
     * the test instead of letting it hang.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns only the first entry, so tests that expect a second result clear the list before
     * firing the next job.
     */
    private Object awaitResult() throws InterruptedException {
        await(() -> !results.isEmpty());
        return results.get(0);
    }

    /**
     * Turns onFail into the fixed string "fail" and drops the message, so tests compare failures
     * with assertEquals.
     */
    private <T> NetCallback<T> callback() {
        return new NetCallback<T>() {
            public void onSuccess(T result) { results.add(result); }
            public void onFail(String msg) { results.add("fail"); }
        };
    }

    @Test
    public void hdAdFetcherLoadsTheAdOnTheMainThreadAndPings() throws Exception {
        // The ad with its jumpProtocol sits one level down in the body, the shape the fetcher
        // parses into an HdAd.
        server.answer("/r1", 200, "{\"\":{\"jumpProtocol\":\"open\"}}");
        HdAdFetcher fetcher = HdAdFetcher.getInstance(context);
        fetcher.fetchHdAd("r1", new HdAdCallback() {
            public void onAdLoaded(com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAd ad) {
                // If the callback ran on another thread, it adds "off main" instead of the ad, so
                // the instanceof check below also checks the thread.
                results.add(Looper.myLooper() == Looper.getMainLooper() ? ad : "off main");
            }
            public void onError(String msg) { results.add("error"); }
        });
        assertTrue(awaitResult() instanceof com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAd);
        // sendPing takes a full URL and no listener, so the test polls the server's request log
        // for the GET instead.
        fetcher.sendPing(server.getUrl() + "ping");
        await(() -> server.getRequested().contains("GET /ping"));
    }

    @Test
    public void hdAdFetcherReportsAnAdWithoutJumpProtocol() throws Exception {
        // Same shape as the previous answer but without jumpProtocol; the fetcher reports this
        // through onError rather than delivering the ad.
        server.answer("/r2", 200, "{\"\":{}}");
        HdAdFetcher.getInstance(context).fetchHdAd("r2", new HdAdCallback() {
            public void onAdLoaded(com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAd ad) { results.add(ad); }
            public void onError(String msg) { results.add("error"); }
        });
        assertEquals("error", awaitResult());
    }

    @Test
    public void notificationConfigArrivesAndServerErrorsReachTheErrorListener() throws Exception {
        server.answer("/", 200, "{\"a\":1}");
        NotificationNetController controller = new NotificationNetController(context);
        // Success and error listeners both append to results. The 500 answer registered later for
        // the same path replaces the 200 one and arrives as a Volley ServerError.
        controller.requestConfig(results::add, results::add);
        assertEquals(1, ((JSONObject) awaitResult()).getInt("a"));
        results.clear();
        server.answer("/", 500, "{}");
        controller.requestConfig(results::add, results::add);
        assertTrue(awaitResult() instanceof ServerError);
    }

    @Test
    public void statsUploadRequestPostsEventAndJson() throws Exception {
        server.answer("/", 200, "{}");
        StatsUploadRequest request = new StatsUploadRequest(context);
        // The test waits for each answer before sending the next request, so posted body 0 belongs
        // to postEvent and body 1 to postJson.
        request.postEvent(1, "p", "adv", "type", "from", results::add, results::add);
        await(() -> results.size() == 1);
        request.postJson(new JSONObject().put("k", "v"), results::add, results::add);
        await(() -> results.size() == 2);
        assertTrue(results.get(0) instanceof JSONObject && results.get(1) instanceof JSONObject);
        // Of postEvent's arguments, only "from" appears in the body, nested two objects deep.
        assertEquals("{\"\":{\"\":\"from\"}}", server.getPosted().get(0));
        // postJson wraps the object it is given; ResponseUtils.unwrap takes off that wrapper and
        // gives back {"k":"v"}.
        assertEquals("v", ResponseUtils.unwrap(new JSONObject(server.getPosted().get(1))).getString("k"));
    }

    @Test
    public void statsUploadRequestReportsAnUnparsableAnswer() throws Exception {
        // A 200 status with a body that is not JSON reaches the error listener as a Volley
        // ParseError, not as a success.
        server.answer("/", 200, "not json");
        new StatsUploadRequest(context).postJson(new JSONObject(), results::add, results::add);
        assertTrue(awaitResult() instanceof ParseError);
    }

    @Test
    public void configFetcherDeliversConfigDataOrFails() throws Exception {
        server.answer("/", 200, "{}");
        // An empty JSON object is enough to build ConfigData. The 500 answer below goes to onFail,
        // which callback() turns into "fail".
        ConfigFetcher.getInstance(context).fetchConfig(callback());
        assertTrue(awaitResult() instanceof ConfigData);
        results.clear();
        server.answer("/", 500, "{}");
        ConfigFetcher.getInstance(context).fetchConfig(callback());
        assertEquals("fail", awaitResult());
    }

    @Test
    public void jsonApiRequestHandsTheSentBodyToTheCacheListenerThenTheAnswer() throws Exception {
        server.answer("/", 200, "{\"ok\":1}");
        JSONObject params = new JSONObject().put("k", "v");
        // setFunName takes the whole server URL here. setMethod(1) is Volley's
        // Request.Method.POST.
        new JsonApiRequest.Builder(context).setFunName(server.getUrl()).setParams(params).setMethod(1)
                .setSuccessListener(results::add).setErrorListener(results::add)
                .setCacheListener(results::add).build().request();
        // Two results are expected: the cache listener receives the body as sent, then the success
        // listener receives the server's answer.
        await(() -> results.size() == 2);
        assertEquals("v", ResponseUtils.unwrap((JSONObject) results.get(0)).getString("k"));
        assertEquals(1, ((JSONObject) results.get(1)).getInt("ok"));
        // The cache listener's object serialises to exactly the body the server recorded.
        assertEquals(results.get(0).toString(), server.getPosted().get(0));
    }

    @Test
    public void jsonApiRequestReportsAServerError() throws Exception {
        server.answer("/", 503, "{}");
        new JsonApiRequest.Builder(context).setFunName(server.getUrl()).setParams(new JSONObject())
                .setSuccessListener(results::add).setErrorListener(results::add).build().request();
        assertTrue(awaitResult() instanceof ServerError);
    }

    @Test
    public void jsonPostClientStopsAtItsHiddenHeaderName() {
        server.answer("/", 200, "{}");
        // postJson throws synchronously from the calling thread, and the empty request log checked
        // below shows that nothing reached the server first.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> JsonPostClient.postJson(
                context, server.getUrl(), new JSONObject(), results::add, results::add));
        assertNotNull(e.getMessage());
        assertTrue(server.getRequested().isEmpty());
    }

    @Test
    public void remoteConfigClientPostsTheRequestAndParsesAdResponse() throws Exception {
        initSdk();
        // bidData, ecpm and reportUrls are read into the fields of AdResponse.
        server.answer("/", 200, "{\"\":{\"bidData\":\"tok\",\"ecpm\":\"2.5\",\"reportUrls\":[\"u\"]}}");
        RemoteConfigClient.getInstance().requestConfig("t", "app", "pos", callback());
        AdResponse response = (AdResponse) awaitResult();
        assertEquals("tok", response.bidData);
        assertEquals("u", response.reportUrls.get(0));
        JSONObject sent = ResponseUtils.unwrap(new JSONObject(server.getPosted().get(0)));
        assertEquals("t", sent.getString("type"));
        // The single urls entry joins prdid, app and position: "p1" + "app" + "pos" gives
        // "p1apppos".
        assertEquals("p1apppos", sent.getJSONArray("urls").getString(0));
    }

    @Test
    public void remoteConfigClientFailsWithoutItsAnswerKey() throws Exception {
        initSdk();
        // A body without the nesting the client reads counts as a failure even with status 200.
        server.answer("/", 200, "{}");
        RemoteConfigClient.getInstance().requestConfig("t", "app", "pos", callback());
        assertEquals("fail", awaitResult());
    }

    @Test
    public void sigmobAndGdtBidRequestersParseBidResponse() throws Exception {
        initSdk();
        // One answer serves both requesters: SigmobBidRequester reads groups, and BidRequester
        // reads seatBids.
        server.answer("/", 200, "{\"requestId\":\"r\",\"groups\":[{\"items\":[{\"ecpm\":\"3\"}]}],"
                + "\"seatBids\":[{\"bids\":[{\"price\":\"4\"}]}]}");
        SigmobBidRequester.getInstance().requestBid("app", "slot", callback());
        BidResponse response = (BidResponse) awaitResult();
        assertEquals("3", response.groups.get(0).items.get(0).ecpm);
        results.clear();
        BidRequester.getInstance().requestBid("app", "tag", "buyer", callback());
        assertEquals("4", ((BidResponse) awaitResult()).seatBids.get(0).bids.get(0).price);
        // Body 0 comes from SigmobBidRequester and carries the oaid set in initSdk; body 1 comes
        // from BidRequester and carries the buyer argument.
        assertTrue(server.getPosted().get(0).contains("o1"));
        assertTrue(server.getPosted().get(1).contains("buyer"));
    }

    @Test
    public void bidRequesterFailsOnAServerError() throws Exception {
        initSdk();
        server.answer("/", 500, "{}");
        BidRequester.getInstance().requestBid("app", "tag", "buyer", callback());
        assertEquals("fail", awaitResult());
    }

    @Test
    public void onewayNetRequestFetchesTheDataObjectAndPosts() throws Exception {
        initSdk();
        // The fetch path joins prdid, the app's VERSION_NAME and the id: "/p1", then the version,
        // then "u1".
        server.answer("/p1" + AppBuildConfig.VERSION_NAME + "u1", 200, "{\"\":{\"a\":1}}");
        // fetch hands the success listener the inner object, here {"a":1}, not the whole body.
        OnewayNetRequest.getInstance().fetch("u1", results::add, results::add);
        assertEquals(1, ((JSONObject) awaitResult()).getInt("a"));
        server.answer("/", 200, "{}");
        OnewayNetRequest.getInstance().post("p1", "2.0", "sdk1");
        // post takes no listener, so the test waits on the server's post log. Only "sdk1" of
        // post's arguments appears in the body.
        await(() -> server.getPosted().size() == 1);
        assertEquals("{\"\":{\"\":\"sdk1\"}}", server.getPosted().get(0));
    }

    @Test
    public void onewayNetRequestReportsAnUnparsableAnswer() throws Exception {
        initSdk();
        server.answer("/p1" + AppBuildConfig.VERSION_NAME + "u2", 200, "not json");
        OnewayNetRequest.getInstance().fetch("u2", results::add, results::add);
        // Any VolleyError subclass passes this check; the test does not pin which one an
        // unparsable body produces.
        assertTrue(awaitResult() instanceof com.android.volley.VolleyError);
    }

    @Test
    public void userAgentAndVipGiftPostsReachTheServer() throws Exception {
        initSdk();
        server.answer("/", 200, "{}");
        // Two results come from the calls that take listeners, and four posts come from all four
        // calls. postCode's 7 shows up nested in one of those posts.
        new UserAgentRequester(context).sendUserAgent(results::add, results::add);
        VipGiftRequest vipGift = new VipGiftRequest(context);
        vipGift.postUserAgent(results::add, results::add);
        vipGift.postEvent(1, "key");
        vipGift.postCode(7);
        await(() -> results.size() == 2 && server.getPosted().size() == 4);
        assertTrue(results.get(0) instanceof JSONObject && results.get(1) instanceof JSONObject);
        assertTrue(server.getPosted().contains("{\"\":{\"\":7}}"));
    }

    @Test
    public void userAgentRequesterReportsAServerError() throws Exception {
        initSdk();
        server.answer("/", 500, "{}");
        new UserAgentRequester(context).sendUserAgent(results::add, results::add);
        // A 500 from the server reaches sendUserAgent's error listener as a ServerError.
        assertTrue(awaitResult() instanceof ServerError);
    }
}
