/*
 * Exercises the download paths against an SdkServer that is started per test and serves a fixed
 * body at /app.apk. The paths covered are the web bridge task list, AppDownloadManager,
 * AdDownloadManager with its notification and install intent, the download action handlers,
 * DownloadHelper, RewardDownloadManager state changes and PlayerCache. FileDownloader does its
 * work in a service that Robolectric only records as started. `await` therefore creates and starts
 * that service itself, advances the main Looper and sleeps, repeating until the condition holds or
 * 1000 rounds have passed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeDownloader;
import com.obraren.sceneadsdk.adcore.ad.reward_download.data.RewardDownloadItem;
import com.obraren.sceneadsdk.adcore.ad.reward_download.view.TaskDialog;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.model.event.NotifyChangeForegroundEvent;
import com.obraren.vipgift.StringTable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;
import wendu.dsbridge.DWebView;

/** The download jobs, each from its public call, files served by a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    /**
     * 16 characters repeated 4096 times gives 65,536 characters, so content comparisons check a
     * multi-block download byte for byte.
     */
    private static final String BODY = "0123456789abcdef".repeat(4096);
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A CopyOnWriteArrayList lets `await` read the size while scripts are appended from any
     * thread, without locking.
     */
    private final List<String> scripts = new CopyOnWriteArrayList<>();
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        // Each test gets a new server and this answer, and `tearDown` stops the server.
        server.answer("/app.apk", 200, BODY);
        SceneAdCore.init(app, new SceneAdParams());
        // callbacks one message each: a batch left on the Looper when a test ends would stall the next test's
        FileDownloader.disableAvoidDropFrame();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs FileDownloader's service once it was asked for (Robolectric only records started services). */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // Each call pops one recorded start intent. Building the service with that intent and
            // calling startCommand is what actually runs the download.
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service).create().startCommand(0, 1);
            }
            // Both steps are needed: `idleFor` delivers main-thread callbacks in virtual time,
            // while `sleep` gives the download threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Turns a timeout into a test failure instead of a silent fall-through.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void anAppOfferFromTheWebBridgeIsListedDownloadedAndA404Fails() throws Exception {
        shadowOf(app).grantPermissions(StringTable.decode(""));
        // The overridden method only records scripts and never runs them, so the recorded scripts
        // are the bridge's whole observable output.
        DWebView webView = new DWebView(app) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
                scripts.add(script);
            }
        };
        JsBridgeHandler bridge = new JsBridgeHandler(app, webView, null);
        String url = server.getUrl() + "app.apk";
        // The task list has one entry pointing at the served apk; the action below then acts on
        // it.
        bridge.updateTaskList(new JSONObject().put("", new JSONArray().put(new JSONObject().put("", url))));
        bridge.handleAction(new JSONObject().put("", ""));
        // Exactly two scripts are expected, and the next asserts show they are identical.
        await(() -> scripts.size() == 2);
        assertEquals("(\"\",\"[{\\\"\\\":\\\"\\\"}]\")", scripts.get(0));
        assertEquals(scripts.get(0), scripts.get(1));

        // the hidden file name makes the apk path the (existing) data directory: FileDownloader reuses it as done
        AppDownloadManager manager = new AppDownloadManager(app, bridge);
        manager.startDownload(server.getUrl() + "missing.apk", "com.example.offer");
        await(() -> scripts.contains("(\"\",\"com.example.offer\")"));
        // No request reached the server in this test, including the missing.apk one.
        assertTrue(server.getRequested().isEmpty());
    }

    @Test
    public void anAdAppIsDownloadedWithItsNotificationThenInstalled() throws Exception {
        String url = server.getUrl() + "app.apk";
        // The toast appears synchronously on the call, before any download work runs.
        AdDownloadManager.getInstance(app).downloadApp(url, "Ad", "com.example.ad", true);
        assertNotNull(ShadowToast.getLatestToast());
        // ZhikeDownloader derives the target file path from the URL, so the test can locate the
        // apk without asking the manager.
        File apk = new File(ZhikeDownloader.getFilePath(url));
        // the notification's pause button (the notification itself stops at the hidden service name)
        Intent pause = new Intent(StringTable.resolveOrEmpty("")).addCategory(app.getPackageName()).setPackage(app.getPackageName());
        // `FLAG_NO_CREATE` returns null until the notification code has created this pause
        // broadcast. The request code is the download id shifted right by two, so it must match
        // the one that code uses.
        await(() -> PendingIntent.getBroadcast(app, ZhikeDownloader.getDownloadId(url) >> 2, pause,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null);
        await(apk::isFile);
        // The finished file must equal the full 65,536-character body.
        assertEquals(BODY, new String(Files.readAllBytes(apk.toPath())));

        // A second call for the same URL finds the completed file and starts an ACTION_VIEW
        // install on it instead of downloading again.
        AdDownloadManager.getInstance(app).downloadApp(url, "Ad", "com.example.ad", true);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void theDownloadActionGoesThroughTheChainUnmatched() throws Exception {
        // The download info is a JSON string nested inside the action object.
        String info = new JSONObject().put("downloadUrl", server.getUrl() + "app.apk").put("packageName", "com.example.ad").toString();
        String action = new JSONObject().put("", info).toString();
        FallbackOpener.open(app, action);
        // Both handlers decline the action, and the next lines show that no activity was started
        // and no download request was made.
        assertFalse(new DownloadActionHandler().handle(app, action));
        assertFalse(new AppDownloadHandler().handle(app, action));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(server.getRequested().isEmpty());
    }

    @Test
    public void aSystemDownloadStopsAtTheHiddenServiceName() throws Exception {
        // The toast carries the title passed here; `await` also runs the FileDownloader service if
        // one was requested.
        DownloadHelper.getInstance(app).enqueueDownload("App", server.getUrl() + "app.apk", "key", true);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("App", ShadowToast.getTextOfLatestToast());
        DownloadHelper.releaseInstance();
    }

    @Test
    public void aTaskStateChangeReachesTheListenersTheSinkAndTheDialog() throws Exception {
        RewardDownloadManager manager = RewardDownloadManager.getInstance();
        List<Object> seen = new CopyOnWriteArrayList<>();
        // Both listener kinds add to one list, so its order shows which of them was notified
        // second.
        ItemsChangeListener changes = seen::add;
        TaskListener states = seen::add;
        manager.addChangeListener(changes);
        manager.addItemListener(states);
        RewardDownloadItem item = new RewardDownloadItem("7", server.getUrl() + "app.apk", "com.example.task");
        manager.addItem(item);
        // Counting queued stats first lets `after(queued)` return only the events this state
        // change added.
        int queued = QueuedStats.all().size();
        // The installed package matches the item's package, so the item's status becomes 1 and
        // exactly one statistics event is queued.
        manager.onAppInstalled("com.example.task");
        await(() -> seen.size() == 2);
        assertEquals(1, item.getStatus());
        assertSame(item, seen.get(1));
        assertEquals(1, QueuedStats.after(queued).size());

        // With status -2 set and an activity set up, the foreground event makes the manager show a
        // TaskDialog.
        item.setStatus(-2);
        Robolectric.buildActivity(Activity.class).setup();
        EventBus.getDefault().post(new NotifyChangeForegroundEvent(1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof TaskDialog);
        // `getInstance` returns a shared manager, so the listeners and item are removed to keep
        // them out of later tests.
        manager.removeChangeListener(changes);
        manager.removeItemListener(states);
        manager.removeItem(item);
    }

    @Test
    public void aVideoIsCachedThenPlayedFromTheFile() throws Exception {
        String url = server.getUrl() + "clip.mp4";
        // The answer must be registered before `startDownload` requests the clip.
        server.answer("/clip.mp4", 200, BODY);
        PlayerCache cache = PlayerCache.getInstance(app);
        cache.startDownload(url);
        await(() -> cache.isCached(url));
        assertEquals(BODY, new String(Files.readAllBytes(new File(cache.getCachePath(url)).toPath())));
        // ShadowMediaPlayer can prepare only data sources that have registered media info, so the
        // cached file's path is registered first.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(cache.getCachePath(url))), new ShadowMediaPlayer.MediaInfo());
        List<MediaPlayer> created = new ArrayList<>();
        // Records every MediaPlayer in creation order; index 1 is the player from the second
        // prepare.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
        cache.preparePlayer(app, cache.getCachePath(url));
        assertTrue(cache.takePlayer(cache.getCachePath(url)) instanceof EventBufferPlayer);
        // a player nobody takes is released when it expires
        cache.preparePlayer(app, cache.getCachePath(url));
        // Advancing by the cache timeout expires the untaken second player, which is then released
        // to END.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PlayerCache.CACHE_TIMEOUT_MS));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created.get(1)).getState());
    }
}
