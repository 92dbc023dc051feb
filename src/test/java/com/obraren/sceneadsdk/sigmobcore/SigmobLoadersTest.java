/*
 * Robolectric tests that create each loader type through SigmobAdLoaderGenerator, attach an
 * AdWorker built with a SceneAdRequest, load, and later show, appending callbacks as
 * comma-terminated names. setUp initialises SceneAdCore before the SigmobSource and gives the
 * shared AdWorkerParams a FrameLayout that is never added to the activity, so ads render into a
 * detached view. idle advances the main looper's clock by whole seconds, and 0 runs only what is
 * already due. await polls for conditions that depend on the local SdkServer. Callbacks accumulate
 * in one buffer per test.
 */
package com.obraren.sceneadsdk.sigmobcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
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
import com.sigmob.windad.natives.WindNativeAdContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SigmobLoadersTest {

    private final StringBuilder events = new StringBuilder();
    private final AdWorkerParams params = new AdWorkerParams();
    private Activity activity;
    private SigmobSource source;
    /**
     * Banner container for every loader; tests read its first child to reach the rendered ad.
     */
    private ViewGroup container;

    @Before
    public void setUp() {
        SceneAdParams sceneAdParams = new SceneAdParams();
        sceneAdParams.setSigmobAppId("app");
        sceneAdParams.setSigmobAppKey("0123456789abcdef");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SceneAdCore.init(activity.getApplication(), sceneAdParams);
        source = new SigmobSource();
        source.init(activity, sceneAdParams);
        container = new FrameLayout(activity);
        params.setBannerContainer(container);
    }

    /** 如 AdWorker：经生成器创建加载器，挂到 AdWorker 后加载 */
    private AdLoader load(int adType, String slotId, int property) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(adType);
        item.setAdId(slotId);
        item.setProperty(property);
        AdLoader loader = new SigmobAdLoaderGenerator().createLoader(activity, source, item, new SimpleAdListener() {
            @Override public void onAdLoaded() { events.append("loaded,"); }
            @Override public void onAdShowed() { events.append("showed,"); }
            @Override public void onAdClicked() { events.append("clicked,"); }
            @Override public void onVideoFinish() { events.append("videoFinish,"); }
            @Override public void onRewardFinish() { events.append("rewardFinish,"); }
            @Override public void onStimulateSuccess() { events.append("stimulate,"); }
            @Override public void onAdShowFailed() { events.append("showFailed,"); }
            @Override public void onAdClosed() { events.append("closed,"); }
        }, params, "scene");
        loader.setTargetWorker(new AdWorker(activity, new SceneAdRequest("scene"), params) {
            // Records the hand-over to the next loader in the same buffer as the listener
            // callbacks.
            @Override public void onLoaderFailed(AdLoader failed) { events.append("loadNext,"); }
        });
        loader.load();
        idle(0);
        return loader;
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idling plus a 10 ms sleep, about five seconds, after which the
        // condition must hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle(0);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void splashShowsInTheContainerAndClosesAfterItsTime() {
        AdLoader loader = load(1, "splash-slot", 0);
        loader.show(activity);
        idle(0);
        container.getChildAt(0).performClick();
        // Five seconds let the splash close itself after the click.
        idle(5);
        assertEquals("loaded,showed,clicked,rewardFinish,closed,", events.toString());
        // 已展示过的开屏不再就绪：展示失败
        loader.show(activity);
        // showFailed is appended with no idle in between, so it is reported during the show call
        // itself.
        assertEquals("loaded,showed,clicked,rewardFinish,closed,showFailed,", events.toString());
    }

    @Test
    public void rewardVideoPlaysToItsEnd() {
        load(2, "reward-slot", 0).show(activity);
        idle(0);
        // Here stimulate comes after rewardFinish.
        assertEquals("loaded,showed,videoFinish,rewardFinish,stimulate,closed,", events.toString());
    }

    @Test
    public void interstitialPlaysToItsEnd() {
        load(3, "interstitial-slot", 0).show(activity);
        idle(0);
        // Same as the reward video, minus stimulate.
        assertEquals("loaded,showed,videoFinish,rewardFinish,closed,", events.toString());
    }

    @Test
    public void nativeFeedRendersInTheSdkContainer() {
        load(4, "feed-slot", 0).show(activity);
        idle(0);
        // The SDK wraps the native view in its own container, so the clickable view is one level
        // down.
        WindNativeAdContainer windContainer = (WindNativeAdContainer) container.getChildAt(0);
        windContainer.getChildAt(0).performClick();
        assertEquals("loaded,showed,clicked,", events.toString());
    }

    @Test
    public void loadErrorOfTheSdkGoesToTheNextLoader() {
        load(2, "", 0);
        // This slot id fails for both types, and each adds one loadNext.
        assertEquals("loadNext,", events.toString());
        load(4, "", 0);
        assertEquals("loadNext,loadNext,", events.toString());
    }

    @Test
    public void serverBidLoadsThenSendsTheWinAndLossNotices() throws Exception {
        SdkServer server = SdkServer.start();
        NetUrlUtils.setHost(server.getUrl());
        // Every request to the server root gets a bid with ecpm 3 whose win and loss notice URLs
        // point back at this server.
        server.answer("/", 200, "{\"requestId\":\"r\",\"groups\":[{\"items\":[{\"ecpm\":\"3\",\"winNoticeUrl\":\""
                + server.getUrl() + "win\",\"lossNoticeUrl\":\"" + server.getUrl() + "loss\"}]}]}");
        // Both loads use property 5 and succeed only after the server replies, hence the await
        // below.
        AdLoader winner = load(2, "reward-slot", 5);
        AdLoader loser = load(3, "interstitial-slot", 5);
        await(() -> events.toString().equals("loaded,loaded,"));
        // Both loaders learn the same outcome; the winner must fetch the win URL and the loser the
        // loss URL.
        winner.onBiddingResult(winner, loser);
        loser.onBiddingResult(winner, loser);
        await(() -> server.getRequested().containsAll(Arrays.asList("GET /win", "GET /loss")));
        // With the server now answering 500, a new load with property 5 must end in loadNext.
        server.answer("/", 500, "{}");
        load(2, "reward-slot", 5);
        await(() -> events.toString().endsWith("loadNext,"));
        server.stop();
    }
}
