/*
 * Drives each ad type of the CsjSource platform through AdWorker and checks the exact order of
 * listener callbacks it produces. `load` saves a position config to ConfigCache and has AdWorker
 * load it. `loadAndShow` then shows the succeeded loader in a Robolectric activity, while a proxy
 * listener records every IAdListener callback by name. Time moves only when `idle` advances the
 * main Looper, so splash countdowns and video lengths elapse only when a test asks for them.
 * `setUp` initializes SceneAdCore before any AdWorker is built. The bidding test also points
 * NetUrlUtils at a local SdkServer whose answer sets the bid.
 */
package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean.PositionConfigItem;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.net.NetUrlUtils;
import com.obraren.sceneadsdk.csjcore.CsjSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

/**
 * 穿山甲各类广告经 AdWorker 与穿山甲加载器生成器加载、展示（对穿山甲 SDK 替身）
 */
@RunWith(RobolectricTestRunner.class)
public class CsjAdLoaderGeneratorTest {

    /**
     * Callback names in call order. JUnit builds a new test instance per test method, so the list
     * starts empty in each test; only `loadAndShow` clears it between ad types inside one test.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Every IAdListener method is routed to this one handler, so callbacks a test does not expect
     * still appear in `events` and make the list comparison fail.
     */
    private final IAdListener listener = (IAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{IAdListener.class}, (proxy, method, args) -> {
                events.add(method.getName());
                return null;
            });
    /**
     * Shared by every load in a test. Options such as the splash animation, video tip or
     * draw-button color must be set before `load` constructs the AdWorker with these params.
     */
    private final AdWorkerParams params = new AdWorkerParams();
    private Activity activity;
    private FrameLayout container;
    private AdWorker worker;

    @Before
    public void setUp() {
        SceneAdParams sceneAdParams = new SceneAdParams();
        sceneAdParams.setCsjAppId("csj-app");
        // SceneAdCore is initialized again in every test before any AdWorker is created.
        SceneAdCore.init(RuntimeEnvironment.getApplication(), sceneAdParams);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // The container is the activity's content view, so ad views added to it are attached to a
        // window and tests can walk its children.
        params.setBannerContainer(container);
    }

    /**
     * The platform comes from `CsjSource`, so AdWorker hands the item to that source. `adType`
     * selects the ad kind; for example, `item(7, "slot7")` is a splash item.
     */
    private static PositionConfigItem item(int adType, String adId) {
        PositionConfigItem item = new PositionConfigItem();
        item.setAdPlatform(new CsjSource().getSourceType());
        item.setAdType(adType);
        item.setAdId(adId);
        return item;
    }

    /** 广告位配置存入缓存后经 AdWorker 加载，返回加载成功的加载器 */
    private AdLoader load(PositionConfigItem... items) {
        PositionConfigBean bean = new PositionConfigBean();
        // The order of `items` is the order AdWorker tries them; a failing first item falls
        // through to the next.
        bean.setAdConfig(asList(items));
        // Saved under "position", the same key the SceneAdRequest below asks for.
        ConfigCache.savePositionConfig("position", bean);
        worker = new AdWorker(activity, new SceneAdRequest("position"), params);
        worker.setAdListener(listener);
        worker.load();
        // Runs the main-thread tasks already due without moving the clock, so load callbacks have
        // run before the succeeded loader is read.
        idle(0);
        return worker.getSucceedLoader();
    }

    private AdLoader loadAndShow(int adType) {
        events.clear();
        // The slot id encodes the type, e.g. "slot4" for type 4; the feed test reads it back from
        // the rendered view.
        AdLoader loader = load(item(adType, "slot" + adType));
        loader.show(activity);
        idle(0);
        return loader;
    }

    /**
     * Runs every main-Looper task due within `millis` of virtual time; 0 runs only what is already
     * due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** 第一个叶子视图（模板广告的不感兴趣按钮、开屏的跳过按钮） */
    private static View firstLeaf(View view) {
        // Always follows child 0, stopping at a non-group view or an empty group.
        while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return view;
    }

    @Test
    public void splashShowsInTheContainerUntilItsCountdownEnds() {
        loadAndShow(7);
        assertEquals(1, container.getChildCount());
        // Advancing by exactly the countdown lets the splash finish its video and close.
        idle(TTSplashAd.COUNTDOWN_MILLIS);
        assertEquals(asList("onAdLoaded", "onAdShowed", "onVideoFinish", "onAdClosed"), events);
    }

    @Test
    public void splashClickEyeShrinksTheContainerIntoTheContentAndRemovesItAtTheEnd() {
        PositionConfigItem item = item(7, "splash");
        item.setUseIcon(true);
        // A splash with `useIcon` plus the animation flag ends in a shrink view instead of closing
        // outright.
        params.setShouldShowTTSplashAnim(true);
        load(item).show(activity);
        // One countdown plus a second passes the countdown, after which the container has been
        // reparented into a wrapper that sits in the activity's content.
        idle(TTSplashAd.COUNTDOWN_MILLIS + 1000);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup clickEye = (ViewGroup) container.getParent();
        assertSame(content, clickEye.getParent());
        // A second equal interval passes the wrapper's lifetime, after which it has been detached
        // from the content.
        idle(TTSplashAd.COUNTDOWN_MILLIS + 1000);
        assertNull(clickEye.getParent());
        assertEquals(asList("onAdLoaded", "onAdShowed", "onVideoFinish", "onAdClosed"), events);
    }

    @Test
    public void bannersShowInTheContainerUntilDisliked() {
        for (int adType : new int[]{12, 15}) {
            // Clears the previous banner so `firstLeaf` finds the new one.
            container.removeAllViews();
            loadAndShow(adType);
            // For types 12 and 15 the first leaf is the dislike button. Clicking its parent (the
            // ad view) yields onAdClicked, and clicking the button itself yields onAdClosed.
            View dislike = firstLeaf(container);
            ((View) dislike.getParent()).performClick();
            dislike.performClick();
            assertEquals(asList("onAdLoaded", "onAdShowed", "onAdClicked", "onAdClosed"), events);
        }
    }

    @Test
    public void theFourInterstitialsShowAndClose() {
        List<String> showClose = asList("onAdLoaded", "onAdShowed", "onAdClosed");
        List<String> video = asList("onAdLoaded", "onAdShowed", "onVideoFinish", "onRewardFinish", "onAdClosed");
        int[] adTypes = {5, 16, 6, 21};
        // Type 6 reports only load and show, with no close even after the video time and a dialog
        // dismissal.
        List<?>[] expected = {showClose, showClose, asList("onAdLoaded", "onAdShowed"), video};
        for (int i = 0; i < adTypes.length; i++) {
            loadAndShow(adTypes[i]);
            idle(TTFullScreenVideoAd.VIDEO_MILLIS);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog is dismissed only if one is still showing, so types that already closed are
            // not dismissed a second time; `idle(0)` then delivers the close callback.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                idle(0);
            }
            assertEquals(expected[i], events);
        }
    }

    @Test
    public void fullScreenVideosShowTheTipPlayAndClose() {
        // The tip is set once and must appear as a toast on the show of each of types 20 and 22.
        params.setVideoTips("tip");
        for (int adType : new int[]{20, 22}) {
            loadAndShow(adType);
            assertEquals("tip", ShadowToast.getTextOfLatestToast());
            idle(TTFullScreenVideoAd.VIDEO_MILLIS);
            assertEquals(asList("onAdLoaded", "onAdShowed", "onVideoFinish", "onRewardFinish", "onAdClosed"), events);
        }
    }

    @Test
    public void rewardVideoVerifiedRewardIsStimulateSuccess() {
        // Type 2 adds onStimulateSuccess between the video finishing and the reward finishing.
        loadAndShow(2);
        idle(TTFullScreenVideoAd.VIDEO_MILLIS);
        assertEquals(asList("onAdLoaded", "onAdShowed", "onVideoFinish", "onStimulateSuccess", "onRewardFinish",
                "onAdClosed"), events);
    }

    @Test
    public void feedAndNativeAreRenderedIntoTheContainer() {
        for (int adType : new int[]{1, 4}) {
            loadAndShow(adType);
            ViewGroup adView = (ViewGroup) container.getChildAt(0);
            assertEquals("slot" + adType, ((TextView) adView.getChildAt(0)).getText().toString());
            adView.performClick();
            assertEquals(asList("onAdLoaded", "onAdShowed", "onAdClicked"), events);
        }
    }

    @Test
    public void drawVideosShowInTheContainer() {
        params.setDrawVideoBtnTextColor(Color.RED);
        loadAndShow(8);
        ViewGroup adView = (ViewGroup) container.getChildAt(0);
        // The button is the draw ad view's last child; its text color comes from the params set
        // above.
        Button button = (Button) adView.getChildAt(adView.getChildCount() - 1);
        assertEquals(Color.RED, button.getCurrentTextColor());
        assertEquals(asList("onAdLoaded", "onAdShowed"), events);
        container.removeAllViews();
        loadAndShow(17);
        assertEquals(1, container.getChildCount());
        assertEquals(asList("onAdLoaded", "onAdShowed"), events);
    }

    @Test
    public void anSdkErrorLoadsTheNextItem() {
        // The null ad id makes the first item fail; AdWorker moves on to the second item, and only
        // one onAdLoaded is seen with no failure callback.
        AdLoader loader = load(item(2, null), item(2, "reward"));
        assertEquals("reward", loader.getPositionId());
        assertEquals(asList("onAdLoaded"), events);
    }

    @Test
    public void biddingAsksTheServerAndBidsWithItsAnswer() throws Exception {
        SdkServer server = SdkServer.start();
        try {
            NetUrlUtils.setHost(server.getUrl());
            // The server answers every path with bid data, an eCPM given as a string and a report
            // URL pointing back at itself.
            server.answer("/", 200, "{\"\":{\"bidData\":\"bid\",\"ecpm\":\"12.5\",\"reportUrls\":[\""
                    + server.getUrl() + "shown\"]}}");
            PositionConfigItem item = item(2, "reward");
            // Property 5 sends the item down the bidding path that asks the server before loading.
            item.setProperty(5);
            load(item);
            // The server's answer arrives off the main thread, so this polls for up to 100 rounds
            // of 50 ms, running posted tasks after each sleep.
            for (int i = 0; i < 100 && events.isEmpty(); i++) {
                Thread.sleep(50);
                idle(0);
            }
            AdLoader loader = worker.getSucceedLoader();
            assertEquals(asList("onAdLoaded"), events);
            assertEquals(12.5, loader.getEcpm(), 0);
            // 写入价格时要替换的串是隐藏字符串（""），价格插在每个字符之间
            assertEquals("bid".replace("", "12.5"), ((BaseBiddingAdLoader) loader).bidToken);
            // Showing the loader fires the report URL; the loop below waits until the server has
            // logged a GET for it.
            loader.show(activity);
            for (int i = 0; i < 100 && !server.getRequested().contains("GET /shown"); i++) {
                Thread.sleep(50);
                idle(0);
            }
            assertTrue(server.getRequested().contains("GET /shown"));
        } finally {
            // Stopping the server in `finally` frees it even when an assertion fails.
            server.stop();
        }
    }
}
