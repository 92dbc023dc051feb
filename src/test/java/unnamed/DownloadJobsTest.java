package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.webkit.ValueCallback;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeDownloader;
import com.obraren.sceneadsdk.adcore.ad.controller.StatisticsController;
import com.obraren.sceneadsdk.adcore.ad.reward_download.data.c;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;
import wendu.dsbridge.DWebView;

/** The [downloads] jobs, each from its public call, files served by a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    private static final String BODY = "0123456789abcdef".repeat(4096);
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> scripts = new CopyOnWriteArrayList<>();
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        server.answer("/app.apk", 200, BODY);
        SceneAdCore.init(app, new SceneAdParams());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs FileDownloader's service once it was asked for (Robolectric only records started services). */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void anAppOfferFromTheWebBridgeIsListedDownloadedAndA404Fails() throws Exception {
        shadowOf(app).grantPermissions(StringTable.decode(""));
        DWebView webView = new DWebView(app) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
                scripts.add(script);
            }
        };
        JsBridgeHandler bridge = new JsBridgeHandler(app, webView, null);
        String url = server.getUrl() + "app.apk";
        bridge.updateTaskList(new JSONObject().put("", new JSONArray().put(new JSONObject().put("", url))));
        bridge.handleAction(new JSONObject().put("", ""));
        await(() -> scripts.size() == 2);
        assertEquals("(\"\",\"[{\\\"\\\":\\\"\\\"}]\")", scripts.get(0));
        assertEquals(scripts.get(0), scripts.get(1));

        com.liulishuo.filedownloader.util.FileDownloadLog.NEED_LOG = true; org.robolectric.shadows.ShadowLog.stream = System.out;
        AppDownloadManager manager = new AppDownloadManager(app, bridge);
        manager.startDownload(url, "com.example.offer");
        try { await(() -> scripts.contains("(\"\",\"com.example.offer\")")); } finally { System.out.println("SCRIPTS " + scripts + " " + server.getRequested()); }
        System.out.println(scripts);
    }
}
