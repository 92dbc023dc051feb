/*
 * Covers the ad cache, the pool that keeps losing bids, per-show reporting strategies and request
 * gates, all driven through AdWorker with KuaiShouSource items. Each test saves its items under a
 * fresh random position id. `init` reorders SceneAdCore's source map so KuaiShouSource comes first
 * and points the network host at a per-test SdkServer. `stop` stops the server and sets every
 * request gate back to zero limits or an empty config, so one test's gate settings do not carry
 * into the next. The listener records loads, failures with their message, and shows; QueuedStats
 * snapshots let a test read only the statistics events its own show queued.
 */
package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.net.NetUrlUtils;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ServiceRegistry;
import com.obraren.sceneadsdk.kuaishoucore.KuaiShouSource;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import sdkserver.SdkServer;

/** Cache, pool, per-show strategies and request gates, each from a position loaded and shown through AdWorker. */
@RunWith(RobolectricTestRunner.class)
public class MediationJobsTest {

    /**
     * Short strings such as "failed 6" keep the gate expectations compact.
     */
    private final List<String> events = new ArrayList<>();
    private final SimpleAdListener listener = new SimpleAdListener() {
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdFailed(String msg) { events.add("failed " + msg); }
        public void onAdShowed() { events.add("showed"); }
    };
    private Activity activity;
    private FrameLayout container;
    private SdkServer server;
    /**
     * The IUserService proxy reads this field on each call, so changing it moves the attribution
     * time the strategies see.
     */
    private long attributionTime;

    @Before
    public void init() throws Exception {
        SceneAdParams params = new SceneAdParams();
        params.setKuaiShouAppId("ks-app");
        SceneAdCore.init(RuntimeEnvironment.getApplication(), params);
        putFirst(KuaiShouSource.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        server = SdkServer.start();
        NetUrlUtils.setHost(server.getUrl());
    }

    @After
    public void stop() {
        server.stop();
        AdWorker.getRequestGates().forEach(gate -> {
            if (gate instanceof AdRequestLimiter) ((AdRequestLimiter) gate).setLimits(0, 0);
            else ((SampledDailyInterceptor) gate).setConfig(0, null);
        });
    }

    /** Source types are hidden and equal, so AdWorker gives every item to the first source: put one that caches first. */
    @SuppressWarnings("unchecked")
    private static void putFirst(Class<?> sourceClass) throws Exception {
        // `adSources` is a private static map, read through reflection.
        Field field = SceneAdCore.class.getDeclaredField("adSources");
        field.setAccessible(true);
        Map<Object, Object> sources = (Map<Object, Object>) field.get(null);
        // Iterates a copy because removing and re-putting entries changes the map. In an
        // insertion-ordered map with sources [A, K, B], where K is the wanted class, A moves to
        // the end giving [K, B, A], then B moves giving [K, A, B].
        for (Object source : new ArrayList<>(sources.keySet())) {
            if (!sourceClass.isInstance(source)) sources.put(source, sources.remove(source));
        }
    }

    /**
     * Every item has eCPM 200 and cache expiry 30; a `property` of 5 makes the item a bidder, as
     * the pool test uses.
     */
    private static PositionConfigBean.PositionConfigItem item(int adType, String slotId, int property) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPlatform(new KuaiShouSource().getSourceType());
        item.setAdType(adType);
        item.setAdId(slotId);
        item.setProperty(property);
        item.setEcpm(200);
        item.setCacheExpireTime(30);
        return item;
    }

    private static String position(PositionConfigBean.PositionConfigItem... items) {
        // A random id keeps each position clear of configs, caches and pools left by earlier
        // tests.
        String position = UUID.randomUUID().toString();
        PositionConfigBean bean = new PositionConfigBean();
        bean.setAdConfig(asList(items));
        ConfigCache.savePositionConfig(position, bean);
        return position;
    }

    private AdWorker load(String position, boolean useCache) {
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        // With `useCache` true the worker may take a preloaded or pooled loader instead of loading
        // anew.
        params.setUseCache(useCache);
        AdWorker worker = new AdWorker(activity, new SceneAdRequest(position), params);
        worker.setAdListener(listener);
        worker.load();
        idle();
        return worker;
    }

    private void show(AdLoader loader) {
        loader.show(activity);
        idle();
    }

    private static void idle() {
        // Runs the main Looper's tasks that are due now, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the loader; the values the strategies reported to the sink (after the show's own statistics event, which
     *  also goes to the sink as an event for third-party statistics). */
    private List<String> showAndReport(AdLoader loader) throws Exception {
        // Snapshotting the count first lets `after(queued)` return only this show's events.
        int queued = QueuedStats.all().size();
        show(loader);
        List<String> values = new ArrayList<>();
        for (JSONObject event : QueuedStats.after(queued)) {
            values.add(event.optString(""));
        }
        // Drops the show's own two entries (its event and the sink's copy), so the list starts at
        // the first strategy's value.
        return values.subList(2, values.size());
    }

    @Test
    public void aPreloadedPositionLoadsFromTheCacheAndAnExpiredOneAnew() {
        String position = position(item(2, "101", 0));
        AdCacheManager.getInstance().preload(activity, new SceneAdRequest(position));
        idle();
        AdLoader cached = AdCacheManager.getInstance().getLoader(position);
        assertNotNull(cached);
        events.clear();
        AdWorker worker = load(position, true);
        // A cached load returns the very loader that was preloaded, and its show still produces
        // "loaded" then "showed".
        assertSame(cached, worker.getSucceedLoader());
        show(worker.getSucceedLoader());
        assertEquals(asList("loaded", "showed"), events);
        AdCacheManager.getInstance().preload(activity, new SceneAdRequest(position));
        idle();
        // Expiry 0 makes the fresh preload stale, so the cached load builds a new loader; the
        // expiry is then set back to 45.
        AdCacheManager.getInstance().setCacheExpiry(0);
        AdLoader expired = load(position, true).getSucceedLoader();
        AdCacheManager.getInstance().setCacheExpiry(45);
        assertNotNull(expired);
        // The newly loaded loader differs from the one still held in the cache.
        assertNotSame(AdCacheManager.getInstance().getLoader(position), expired);
    }

    @Test
    public void preloadsPastTheCapQueueAndLoadAsSlotsFreeSkippingTheCachedOnes() {
        List<String> positions = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            positions.add(position(item(2, "11" + i, 0)));
        }
        // There are twelve preloads in total: the first five positions, six copies of the sixth
        // and then the seventh.
        List<String> requests = new ArrayList<>(positions.subList(0, 5));
        requests.addAll(java.util.Collections.nCopies(6, positions.get(5)));
        requests.add(positions.get(6));
        for (String position : requests) {
            AdCacheManager.getInstance().preload(activity, new SceneAdRequest(position));
        }
        idle();
        // The seventh position still gets a loader, showing that queued preloads run as slots free
        // up and duplicate requests do not use up the slots.
        assertNotNull(AdCacheManager.getInstance().getLoader(positions.get(6)));
    }

    @Test
    public void aBiddingLoserGoesToThePoolAndServesTheNextLoadUntilShown() {
        // Both items bid. The winner serves this load, the loser ("202") goes to the pool, and the
        // next cached load takes it.
        String position = position(item(2, "201", 5), item(2, "202", 5));
        AdLoader winner = load(position, false).getSucceedLoader();
        assertTrue(AdLoaderPool.getInstance().hasLoaders(position));
        AdLoader pooled = load(position, true).getSucceedLoader();
        assertNotSame(winner, pooled);
        assertEquals("202", pooled.getPositionId());
        show(pooled);
        assertEquals("showed", events.get(events.size() - 1));
        // Showing the pooled loader removes it, leaving the position's pool empty.
        assertFalse(AdLoaderPool.getInstance().hasLoaders(position));
    }

    @Test
    public void eachStrategyReportsOnAShowOncePerRule() throws Exception {
        // The proxy answers only getUserAttributionTime and returns null for every other method.
        ServiceRegistry.registerService(IUserService.class, (IUserService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IUserService.class}, (proxy, method, args) -> method.getName().equals("getUserAttributionTime") ? attributionTime : null));
        attributionTime = System.currentTimeMillis();
        // priority order: eCPM count (5), eCPM (7), day ARPU (10), attribution ARPU (10029), show count (10030)
        List<String> first = showAndReport(load(position(item(4, "101", 0)), false).getSucceedLoader());
        // The first show reports five values; indices 1 and 2 are the eCPM and day ARPU values.
        assertEquals(5, first.size());
        assertEquals(asList("200.0", "20.000"), first.subList(1, 3));
        List<String> second = showAndReport(load(position(item(4, "101", 0)), false).getSucceedLoader());
        // The eCPM count at index 0 and the show count at index 4 each rise by one from the first
        // show to the second.
        assertEquals(Integer.parseInt(first.get(0)) + 1, Integer.parseInt(second.get(0)));
        assertEquals(Integer.parseInt(first.get(4)) + 1, Integer.parseInt(second.get(4)));
        // Moving the attribution time back two days (172,800,000 ms) makes the attribution ARPU
        // and show-count strategies stop reporting, so the ad-type 5 show yields only two values.
        attributionTime -= 2 * 86400000L;
        // position eCPM (6) and day ARPU (10); attribution ARPU and show count stop after a day
        assertEquals(asList("200.0", "20.000"), showAndReport(load(position(item(5, "101", 0)), false).getSucceedLoader()));
    }

    @Test
    public void withoutAnEcpmTheArpuComesFromTheServersConfig() throws Exception {
        // The server's config gives slot 401 a value of 300; with the item's eCPM set to 0, that
        // value is the one to be reported.
        server.answer("/", 200, "{\"a\":[{\"a\":\"\",\"b\":\"401\",\"c\":\"300\"}]}");
        PositionConfigBean.PositionConfigItem item = item(4, "401", 0);
        item.setEcpm(0);
        AdLoader loader = load(position(item), false).getSucceedLoader();
        int queued = QueuedStats.all().size();
        show(loader);
        List<String> values = new ArrayList<>();
        // The config arrives off the main thread, so this re-reads the queued events for up to 500
        // rounds of 10 ms until "300" appears.
        for (int i = 0; i < 500 && !values.contains("300"); i++) {
            Thread.sleep(10);
            idle();
            values.clear();
            QueuedStats.after(queued).forEach(event -> values.add(event.optString("")));
        }
        // the eCPM reporter's report, from the position's eCPM in the config (the day ARPU stays silent: the config
        // is kept under the same hidden key as its first-day date, which then no longer matches)
        assertTrue(values.contains("300"));
    }

    @Test
    public void eachGateBlocksWhatItsRuleRejectsAndLetsTheRestThrough() {
        // With the first gate set to limits 60 and 1, the first load passes, the second fails with
        // "6", and the cached third load still loads.
        String position = position(item(2, "101", 0));
        ((AdRequestLimiter) AdWorker.getRequestGates().get(0)).setLimits(60, 1);
        load(position, false);
        load(position, false);
        load(position, true);
        assertEquals(asList("loaded", "failed 6", "loaded"), events);
        ((AdRequestLimiter) AdWorker.getRequestGates().get(0)).setLimits(0, 0);
        SampledDailyInterceptor sampled = (SampledDailyInterceptor) AdWorker.getRequestGates().get(1);
        // The sampled gate is configured with 100 and slot "101" and given one recorded result for
        // this position. Loading that position then fails with "5", while a position with slot
        // "301", which is not in the list, loads.
        sampled.setConfig(100, asList("101"));
        sampled.recordResult("", position, new KuaiShouSource().getSourceType(), 20001, "");
        events.clear();
        load(position, false);
        load(position(item(2, "301", 0)), false);
        assertEquals(asList("failed 5", "loaded"), events);
    }
}
