/*
 * Robolectric tests that create each loader type through GDTAdLoaderGenerator and run load and
 * show, collecting callbacks as comma-terminated names in one StringBuilder. load builds the
 * config item and fresh AdWorkerParams pointing at the container, and attaches an AdWorker whose
 * onLoaderFailed stores the failing loader in failed. show requires a clean load, clears the
 * buffer, then shows and advances six seconds, so its result holds only what happened during
 * display; click then walks down to the first clickable view. The bidding test runs a local
 * SdkServer and polls with await until the background requests finish.
 */
package com.obraren.sceneadsdk.gdtcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdLoaderConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.net.NetUrlUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/** 优量汇各类广告：经生成器创建（同 AdWorker），在替身 SDK 上加载、展示 */
@RunWith(RobolectricTestRunner.class)
public class GdtLoadersTest {

    private final StringBuilder events = new StringBuilder();
    private final GDTSource source = new GDTSource();
    private Activity activity;
    private FrameLayout container;
    /**
     * Set only by onLoaderFailed; it stays null while every load succeeds.
     */
    private AdLoader failed;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        SceneAdParams params = new SceneAdParams();
        params.setGdtAppId("app");
        SceneAdCore.init(activity.getApplication(), params);
        source.init(activity, params);
    }

    private AdLoader load(int adType, String adId, int property) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(adType);
        item.setAdId(adId);
        item.setProperty(property);
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        AdLoader loader = new GDTAdLoaderGenerator().createLoader(activity, source, item, new SimpleAdListener() {
            @Override public void onAdLoaded() { events.append("loaded,"); }
            @Override public void onAdShowed() { events.append("showed,"); }
            @Override public void onAdClicked() { events.append("clicked,"); }
            @Override public void onVideoFinish() { events.append("video,"); }
            @Override public void onStimulateSuccess() { events.append("stimulate,"); }
            @Override public void onRewardFinish() { events.append("reward,"); }
            @Override public void onAdClosed() { events.append("closed,"); }
        }, params, "pos");
        // The worker gets null params; it serves only as the target of the failure hand-over.
        loader.setTargetWorker(new AdWorker(activity, null, null) {
            @Override public void onLoaderFailed(AdLoader loader) { failed = loader; }
        });
        loader.load();
        shadowOf(Looper.getMainLooper()).idle();
        return loader;
    }

    /** 加载成功后展示，返回展示中的回调 */
    private String show(int adType) {
        AdLoader loader = load(adType, "slot", 0);
        // getSucceedLoader returning the loader itself means this load succeeded.
        assertSame(loader, loader.getSucceedLoader());
        assertEquals("loaded,", events.toString());
        // Clearing here means the returned string starts with showed rather than loaded.
        events.setLength(0);
        loader.show(activity);
        // Six seconds of main-looper time let timed callbacks, such as the splash closing, fire
        // before the buffer is read.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        return events.toString();
    }

    /** 点击广告视图 */
    private String click() {
        ViewGroup view = container;
        // Descends through first children until one has a click listener or is not a ViewGroup, so
        // wrapper layouts around the ad are skipped.
        while (view.getChildAt(0) instanceof ViewGroup && !view.getChildAt(0).hasOnClickListeners()) {
            view = (ViewGroup) view.getChildAt(0);
        }
        view.getChildAt(0).performClick();
        return events.toString();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of idling plus a 10 ms sleep, about five seconds, for work done off
        // the main thread such as the HTTP calls.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition never became true within that bound.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void splash() {
        assertEquals("showed,video,closed,", show(7));
    }

    @Test
    public void rewardVideo() {
        assertEquals("showed,video,stimulate,reward,closed,", show(6));
    }

    @Test
    public void banner() {
        show(22);
        assertEquals("showed,clicked,", click());
    }

    @Test
    public void nativeFeed() {
        show(8);
        assertEquals("showed,clicked,", click());
    }

    @Test
    public void nativeAsInteraction() {
        assertEquals("showed,", show(23));
    }

    @Test
    public void nativeExpress() {
        show(11);
        assertEquals("showed,clicked,", click());
    }

    @Test
    public void interstitials() {
        assertEquals("showed,closed,", show(9));
        // show returns the whole buffer, so it is cleared between the three ad types.
        events.setLength(0);
        assertEquals("showed,video,reward,closed,", show(3));
        events.setLength(0);
        assertEquals("showed,video,reward,closed,", show(10));
    }

    @Test
    public void sdkErrorLoadsNext() {
        AdLoader loader = load(6, "", 0);
        // With this ad id the load fails and the loader itself reaches onLoaderFailed, leaving no
        // succeeded loader.
        assertSame(loader, failed);
        assertEquals(null, loader.getSucceedLoader());
    }

    @Test
    public void serverBidLoadsAndSendsItsWinNotice() throws Exception {
        SdkServer server = SdkServer.start();
        try {
            // Network calls go to the local server for this test.
            NetUrlUtils.setHost(server.getUrl());
            // Bidding mode is a singleton setting, so the finally block puts it back to 0 for the
            // tests that follow.
            AdLoaderConfig.getInstance().setGdtBiddingMode(1);
            // Every request to the server root gets this bid response, whose win and loss notice
            // URLs point back at the same server.
            server.answer("/", 200, "{\"requestId\":\"r\",\"seatBids\":[{\"bids\":[{\"price\":\"0\",\"winNoticeUrl\":\""
                    + server.getUrl() + "win\",\"lossNoticeUrl\":\"" + server.getUrl() + "loss\"}]}]}");
            AdLoader loader = load(6, "slot", 5);
            await(() -> loader.getSucceedLoader() == loader);
            // The posted bid request body must carry the slot id.
            assertTrue(server.getPosted().stream().anyMatch(body -> body.contains("slot")));
            // Passing the loader as its own winner must lead to a GET of the win notice URL.
            loader.onBiddingResult(loader, null);
            await(() -> server.getRequested().contains("GET /win"));
            // 落败通知：地址的占位符是隐藏串（""），替换后地址无效，通知到不了服务器
            AdLoader loser = load(6, "slot", 5);
            await(() -> loser.getSucceedLoader() == loser);
            loser.onBiddingResult(loader, null);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(server.getRequested().contains("GET /loss"));
        } finally {
            AdLoaderConfig.getInstance().setGdtBiddingMode(0);
            server.stop();
        }
    }
}
