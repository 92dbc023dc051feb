/*
 * Drives SceneAdCore, AdWorker and the onewaySource loaders together under Robolectric. Before
 * each test, init runs SceneAdCore.init with an app id, builds an Activity holding a FrameLayout
 * used as banner container, and starts a local SdkServer. load caches a position config under a
 * random UUID, so no fetch is needed, and loads it with the shared listener. It then idles the
 * main looper once, after which events holds the callbacks in order. Tests compare those events,
 * the succeeded loader, the server's log or the number of queued statistics.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.net.NetUrlUtils;
import com.obraren.sceneadsdk.base.services.ISdkConfigService;
import com.obraren.sceneadsdk.base.services.ServiceRegistry;
import com.obraren.sceneadsdk.adcore.utils.common.MmkvUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import sdkserver.SdkServer;

/** The core's jobs, through SceneAdCore.init, AdWorker and the Oneway source as the SDK joins them. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    /**
     * Callback names in the order the listener gets them; tests clear it between loads when they
     * check several.
     */
    private final List<String> events = new ArrayList<>();
    private final SimpleAdListener listener = new SimpleAdListener() {
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdFailed(String msg) { events.add("failed"); }
        public void onAdShowed() { events.add("showed"); }
        public void onAdClicked() { events.add("clicked"); }
        public void onRewardFinish() { events.add("reward"); }
        public void onAdClosed() { events.add("closed"); }
    };
    private Activity activity;
    private FrameLayout container;
    /**
     * onewaySource's source type, set as each item's platform so the items are served by that
     * source.
     */
    private String type;
    private SdkServer server;

    @Before
    public void init() throws Exception {
        init("oneway-app");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        server = SdkServer.start();
        NetUrlUtils.setHost(server.getUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Re-running init with other params replaces the earlier setup; aTimeoutMovesOn passes a null
     * app id this way.
     */
    private void init(String onewayAppId) {
        SceneAdParams params = new SceneAdParams();
        params.setOneWayAppId(onewayAppId);
        SceneAdCore.init(RuntimeEnvironment.getApplication(), params);
        type = new com.obraren.sceneadsdk.onewaycore.onewaySource().getSourceType();
    }

    private PositionConfigBean.PositionConfigItem item(int adType, String slotId) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPlatform(type);
        item.setAdType(adType);
        item.setAdId(slotId);
        return item;
    }

    /** Caches a position of these items and loads it through AdWorker. */
    private AdWorker load(PositionConfigBean.PositionConfigItem... items) {
        // A random id per call keeps positions from earlier loads or tests apart in the cache.
        String position = UUID.randomUUID().toString();
        PositionConfigBean bean = new PositionConfigBean();
        bean.setAdConfig(Arrays.asList(items));
        ConfigCache.savePositionConfig(position, bean);
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        AdWorker worker = new AdWorker(activity, new SceneAdRequest(position), params);
        worker.setAdListener(listener);
        worker.load();
        // One idle runs the posted load work, so a load that settles at once has reported by the
        // time this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return worker;
    }

    @Test
    public void initRegistersAndInitialisesTheSourcesAndServices() {
        AdSource source = SceneAdCore.getAdSource(type);
        List<String> ran = new ArrayList<>();
        // The source is initialised already, so doAfterInit runs the task at once: ran has one
        // entry right after.
        source.doAfterInit(() -> ran.add("ran"));
        assertEquals(1, ran.size());
        assertNotNull(SceneAdCore.getLoaderGenerator(source));
        assertNotNull(ServiceRegistry.getService(ISdkConfigService.class));
        // 未设 app id 时取按广告源配置的唯一一个 key
        SceneAdParams params = new SceneAdParams();
        // A key list for the source instead of an app id still initialises it, so the second
        // doAfterInit also runs at once.
        params.setKeysByAdSource(type, Arrays.asList("oneway-key"));
        SceneAdCore.init(RuntimeEnvironment.getApplication(), params);
        SceneAdCore.getAdSource(type).doAfterInit(() -> ran.add("ran"));
        assertEquals(2, ran.size());
    }

    @Test
    public void aFailingLoaderHandsOverToTheNextAndNoneLoadedFails() {
        // The item with an empty slot id fails and hands over to the next one. The "slot" item
        // loads, so only "loaded" arrives and the succeeded loader's position id is "slot".
        AdWorker worker = load(item(2, ""), item(2, "slot"));
        assertEquals(Arrays.asList("loaded"), events);
        assertEquals("slot", worker.getSucceedLoader().getPositionId());
        events.clear();
        // When every item fails, the listener gets a single "failed".
        load(item(2, ""), item(4, ""));
        assertEquals(Arrays.asList("failed"), events);
    }

    @Test
    public void aTimeoutMovesOn() {
        // With a null app id the load neither succeeds nor fails at once; only after 16 s of
        // looper time does the timeout report "failed".
        init(null);
        load(item(2, "slot"));
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(Arrays.asList("failed"), events);
    }

    @Test
    public void showingTheRewardVideoReachesTheHostListener() {
        AdWorker worker = load(item(2, "slot"));
        // Showing the reward video runs showed, reward and closed within one idle.
        worker.getSucceedLoader().show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded", "showed", "reward", "closed"), events);
    }

    @Test
    public void eachOnewayLoaderLoadsAndShowsThroughTheGenerator() {
        // Ad types 1 to 4, each loaded and shown in turn; only the first two events of each round
        // are checked.
        for (int adType = 1; adType <= 4; adType++) {
            events.clear();
            load(item(adType, "slot" + adType)).getSucceedLoader().show(activity);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("loaded", "showed"), events.subList(0, 2));
        }
        container.getChildAt(0).performClick();
        assertEquals("clicked", events.get(events.size() - 1));
    }

    @Test
    public void positionConfigComesFromTheServerWhenNotCachedThenFromTheCache() throws Exception {
        PositionConfigBean bean = new PositionConfigBean();
        bean.setAdConfig(Arrays.asList(item(2, "slot")));
        // "p1" is not cached, so AdWorker fetches it from "/p1". The config is then cached
        // (isCache is true), and the server logs one request.
        server.answer("/p1", 200, com.alibaba.fastjson.JSON.toJSONString(bean));
        AdWorker worker = new AdWorker(activity, new SceneAdRequest("p1"), new AdWorkerParams());
        worker.setAdListener(listener);
        worker.load();
        // Polls up to 5 s for the first listener callback.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList("loaded"), events);
        assertTrue(ConfigCache.getPositionConfig("p1").isCache());
        assertEquals(1, server.getRequested().size());
    }

    @Test
    public void configCacheReportsABrokenEntryToTheSink() throws Exception {
        int queued = QueuedStats.all().size();
        // Text that is not JSON, stored under "broken", reads back as null and queues exactly one
        // statistics event.
        MmkvUtils.getMmkv(com.obraren.vipgift.StringTable.resolveOrEmpty("")).encode("broken", "{not json");
        assertNull(ConfigCache.getPositionConfig("broken"));
        assertEquals(1, QueuedStats.after(queued).size());
    }

    @Test
    public void loadShowAndClickStatisticsReachTheSink() throws Exception {
        int queued = QueuedStats.all().size();
        load(item(1, "slot")).getSucceedLoader().show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // A click on the container's first child records the click job as well.
        container.getChildAt(0).performClick();
        // each is also one of the events for third-party statistics (their hidden names match every event): twice
        assertEquals(6, QueuedStats.after(queued).size());
    }
}
