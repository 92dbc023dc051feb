package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.net.NetUrlUtils;
import com.obraren.sceneadsdk.statistics.cache.repository.StatRepository;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/** The [stats] jobs: events queued in the Room cache and posted in one batch to the loopback server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StatsJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        NetUrlUtils.setHost(server.getUrl());
        SceneAdCore.init(app, new SceneAdParams());
        onWorker(() -> {
            StatRepository.database().clearAllTables();
            return null;
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static <V> V onWorker(Callable<V> job) throws Exception {
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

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

    /** The events of the index-th batch posted (the body wraps the report; its keys are hidden, so ""). */
    private JSONArray batch(int index) throws Exception {
        return new JSONObject(server.getPosted().get(index)).getJSONObject("").getJSONArray("");
    }

    @Test
    public void aRefusedUploadStaysCachedAndIsSentAgainAtTheNextStart() throws Exception {
        server.answer("/", 500, "{}");
        SensorsStatReporter reporter = new SensorsStatReporter(app);
        reporter.addStat("", new JSONObject());
        reporter.addStat("", new JSONObject());
        reporter.flush();
        await(() -> server.getPosted().size() == 1);
        assertEquals(2, batch(0).length());
        assertEquals(0, (int) onWorker(() -> StatRepository.dao().countPending()));
        assertEquals(2, rows());
        new SensorsStatReporter(app);
        await(() -> server.getPosted().size() == 2);
        assertEquals(2, batch(1).length());
    }
}
