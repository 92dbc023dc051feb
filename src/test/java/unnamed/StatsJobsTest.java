/*
 * Follows statistics events from the SDK's recording calls into its Room Stat table and out to a
 * local SdkServer as one batched POST. startSdk sends the SDK's start traffic to the default host,
 * then waits until the pending count settles. It returns that count as the baseline every test
 * adds to. Database reads run through onWorker on a separate thread, away from the test's main
 * thread. Advancing the main looper by 15 seconds sends the batch. After a send, pending drops to
 * zero while the rows stay in the table, and a later SensorsStatReporter sends them again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.controller.StatisticsController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.net.NetUrlUtils;
import com.obraren.sceneadsdk.onewaycore.onewaySource;
import com.obraren.sceneadsdk.privacyAgreement.PrivacyStatsLogger;
import com.obraren.sceneadsdk.statistics.cache.repository.Stat;
import com.obraren.sceneadsdk.statistics.cache.repository.StatRepository;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import example.ExampleActivity;
import sdkserver.SdkServer;

/** The statistics jobs: events through the one sink into the Room queue, posted in one batch to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StatsJobsTest {

    /**
     * Application passed to init and to the reporters under test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced before each test; a test's answers apply to this server only.
     */
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        NetUrlUtils.setHost(server.getUrl());
    }

    /** Starts the SDK (its activation goes to the default host) and returns the events its start queued. */
    private int startSdk(SceneAdParams params) throws Exception {
        // Sends init's activation to the build's default API host, so the test server's post log
        // holds only statistics batches.
        NetUrlUtils.setHost(com.obraren.vipgift.AppBuildConfig.API_BASE_URL);
        SceneAdCore.init(app, params);
        NetUrlUtils.setHost(server.getUrl());
        // Starting at -1 makes the loop read at least twice. It ends when pending is unchanged
        // across a 200 ms gap with the main looper idled, or after 50 rounds (about ten seconds).
        int count = -1;
        for (int i = 0; i < 50 && count != pending(); i++) {
            count = pending();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
        return count;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the job on a new single thread and blocks for its result. The job's exception comes
     * back wrapped in ExecutionException.
     */
    private static <V> V onWorker(Callable<V> job) throws Exception {
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    /**
     * Rows not yet sent in a batch.
     */
    private static int pending() throws Exception {
        return onWorker(() -> StatRepository.dao().countPending());
    }

    /**
     * All rows, sent or not. Compared with pending() to show that sending does not delete rows.
     */
    private static int rows() throws Exception {
        return onWorker(() -> {
            try (Cursor c = StatRepository.database().query("SELECT COUNT(*) FROM Stat", null)) {
                c.moveToFirst();
                return c.getInt(0);
            }
        });
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Only sleeps and never idles the main looper, since events reach the table through the SDK's
     * own writer. Gives up after about five seconds.
     */
    private void awaitPending(int count) throws Exception {
        for (int i = 0; i < 500 && pending() != count; i++) {
            Thread.sleep(10);
        }
        assertEquals(count, pending());
    }

    /** The events of the index-th batch posted (the body wraps the report; its keys are hidden, so ""). */
    private JSONArray batch(int index) throws Exception {
        return new JSONObject(server.getPosted().get(index)).getJSONObject("").getJSONArray("");
    }

    @Test
    public void theExampleHostsLoadShowAndClickArePostedInOneBatch() throws Exception {
        SceneAdParams params = new SceneAdParams();
        // Sets a OneWay app id so that ad platform can load through the example activity.
        params.setOneWayAppId("example-oneway-app");
        int started = startSdk(params);
        // Position config with one item on onewaySource's platform, ad type 1 and slot
        // "feed-slot". It is served as fastjson at /feed, the position the activity is opened
        // with.
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPlatform(new onewaySource().getSourceType());
        item.setAdType(1);
        item.setAdId("feed-slot");
        PositionConfigBean position = new PositionConfigBean();
        position.setAdConfig(Arrays.asList(item));
        server.answer("/feed", 200, JSON.toJSONString(position));
        // "/" answers every other path, including the batch upload, with 200 and an empty object.
        server.answer("/", 200, "{}");
        Activity activity = Robolectric.buildActivity(ExampleActivity.class,
                new Intent().putExtra(ExampleActivity.EXTRA_POSITION, "feed")).setup().get();
        // The first child of the content view is the example's container, which receives the ad
        // view once it loads.
        ViewGroup container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> container.getChildCount() > 0);
        container.getChildAt(0).performClick();
        // load, show and click, each twice: also one of the events for third-party statistics (hidden names all match)
        awaitPending(started + 6);
        // Fifteen seconds of fake time brings the upload timer due; before that, events only wait
        // in the table.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        await(() -> server.getPosted().size() == 1);
        // The batch holds every pending event, the baseline from startSdk included, not only this
        // test's six.
        assertEquals(started + 6, batch(0).length());
        // the server's answer hands back the sent body; its session ids sit under hidden keys, so none is removed
        Thread.sleep(200);
        // The short sleep lets the answer be processed. Afterwards nothing is pending, yet all
        // rows remain.
        assertEquals(0, pending());
        assertEquals(started + 6, rows());
    }

    @Test
    public void aRefusedUploadStaysCachedAndIsSentAgainAtTheNextStart() throws Exception {
        int started = startSdk(new SceneAdParams());
        // The upload will get a 500.
        server.answer("/", 500, "{}");
        StatisticsController.getInstance().recordEvent("", new JSONObject());
        StatisticsController.getInstance().recordEvent("", new JSONObject());
        awaitPending(started + 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        await(() -> server.getPosted().size() == 1);
        assertEquals(started + 2, batch(0).length());
        // Even with the refused upload, the rows count as no longer pending but stay in the table,
        // which is what lets the next reporter resend them.
        assertEquals(0, pending());
        assertEquals(started + 2, rows());
        // Building the reporter sends the cached rows straight away, with no looper advance, as a
        // second batch of the same size.
        new SensorsStatReporter(app); // the next start's reporter
        await(() -> server.getPosted().size() == 2);
        assertEquals(started + 2, batch(1).length());
    }

    @Test
    public void statReporterAndPrivacyEventsReachTheQueueAndAdStatsReportersStopAtTheirHiddenEventIds() throws Exception {
        int started = startSdk(new SceneAdParams());
        // Three calls but only two new rows: reportCustomEvent adds none. The string report and
        // the privacy action each add one.
        AdStatsReporter.getInstance(app).reportCustomEvent("1", "scene", 0, null);
        StatReporter.reportString(app, "text");
        PrivacyStatsLogger.reportPrivacyAction(PrivacyStatsLogger.PrivacyStatus.STATUS_AGREED);
        awaitPending(started + 2);
        List<Stat> queued = onWorker(() -> StatRepository.dao().loadPending());
        assertEquals(started + 2, queued.size());
        // A set of contents, so the check does not depend on the order of the rows.
        HashSet<String> contents = new HashSet<>();
        for (Stat stat : queued) {
            contents.add(stat.content);
        }
        assertTrue(contents.containsAll(Arrays.asList("{\"\":\"text\"}", "{\"\":1}")));
    }
}
