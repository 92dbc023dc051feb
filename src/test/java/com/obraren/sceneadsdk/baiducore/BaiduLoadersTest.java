/*
 * Robolectric tests that create each loader type through BaiduAdLoaderGenerator, as AdWorker
 * would, and record the listener callbacks in arrival order. setUp builds a live Activity whose
 * content view is the container, sets that container as the banner container in the shared
 * AdWorkerParams, and initialises SceneAdCore and then the BaiduSource. loadAndShow loads, drains
 * the main looper, and shows only after a loaded callback; a failed load reaches the overridden
 * onLoaderFailed and is recorded as loadNext. Each test then compares the whole ordered event
 * list.
 */
package com.obraren.sceneadsdk.baiducore;

import static org.junit.Assert.assertEquals;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 百度各类广告经生成器加载、展示（对百度SDK替身） */
@RunWith(RobolectricTestRunner.class)
public class BaiduLoadersTest {

    /**
     * Callback names in order. JUnit makes a new test instance per test method, so the list starts
     * empty in every test, but calls within one test accumulate.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;
    private final AdWorkerParams params = new AdWorkerParams();
    private final BaiduSource source = new BaiduSource();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // Loaders that render into a container put their view here, which is the view the native
        // tests click.
        params.setBannerContainer(container);
        SceneAdParams sceneAdParams = new SceneAdParams();
        sceneAdParams.setBaiduAppId("1");
        SceneAdCore.init(activity.getApplication(), sceneAdParams);
        source.init(activity, sceneAdParams);
    }

    /** 如 AdWorker：经生成器创建加载器并加载，成功则展示 */
    private void loadAndShow(int adType, String adId) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(adType);
        item.setAdId(adId);
        AdLoader loader = new BaiduAdLoaderGenerator().createLoader(activity, source, item, new SimpleAdListener() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdClicked() { events.add("clicked"); }
            @Override public void onAdShowed() { events.add("showed"); }
            @Override public void onAdClosed() { events.add("closed"); }
            @Override public void onVideoFinish() { events.add("videoFinish"); }
            @Override public void onRewardFinish() { events.add("rewardFinish"); }
            @Override public void onStimulateSuccess() { events.add("stimulate"); }
        }, params, "1");
        // onLoaderFailed is the hook a loader calls to hand over to the next one; overriding it
        // records loadNext instead of loading anything else.
        loader.setTargetWorker(new AdWorker(activity, null, params) {
            @Override public void onLoaderFailed(AdLoader failed) { events.add("loadNext"); }
        });
        loader.load();
        // Callbacks posted to the main looper run only when it is idled, so without this the
        // loaded check below would find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        if (events.contains("loaded")) {
            loader.show(activity);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void assertEvents(String... expected) {
        assertEquals(Arrays.asList(expected), events);
    }

    /** 原生广告渲染进容器：曝光即展示，点击为用户的 */
    private void assertNativeInContainer(int adType) {
        // The ad id is the type prefixed with 2, e.g. type 4 gives "24".
        loadAndShow(adType, "2" + adType);
        // Child 0 is the rendered native view; clicking it must add clicked after showed.
        container.getChildAt(0).performClick();
        assertEvents("loaded", "showed", "clicked");
    }

    @Test
    public void splashShownInTheContainerUntilDismissed() {
        loadAndShow(11, "211");
        container.getChildAt(0).performClick();
        // Advancing the clock five seconds lets the splash dismiss itself, which records closed
        // and leaves the container empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEvents("loaded", "showed", "clicked", "closed");
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitial() {
        loadAndShow(9, "209");
        assertEvents("loaded", "showed", "closed");
    }

    @Test
    public void fullScreenVideo() {
        loadAndShow(3, "203");
        assertEvents("loaded", "showed", "videoFinish", "closed");
    }

    @Test
    public void rewardVideoLoaderRewards() {
        loadAndShow(6, "206");
        assertEvents("loaded", "showed", "videoFinish", "rewardFinish", "stimulate", "closed");
    }

    @Test
    public void rewardVideoSourceNeverRewards() {
        // Type 2 ends at videoFinish and closes without rewardFinish or stimulate, unlike type 6
        // above.
        loadAndShow(2, "202");
        assertEvents("loaded", "showed", "videoFinish", "closed");
    }

    @Test
    public void nativeFeedLoader() {
        assertNativeInContainer(4);
    }

    @Test
    public void feedSource() {
        assertNativeInContainer(8);
    }

    @Test
    public void nativeFeedSource() {
        assertNativeInContainer(10);
    }

    @Test
    public void feedInteractionLoader() {
        assertNativeInContainer(14);
    }

    @Test
    public void banner() {
        assertNativeInContainer(12);
    }

    @Test
    public void feedShownAsInterstitialOverTheActivity() {
        loadAndShow(13, "213");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content frame holds the container from setContentView plus the view shown over the
        // activity.
        assertEquals(2, content.getChildCount());
        assertEvents("loaded", "showed");
    }

    @Test
    public void deprecatedLoadersFailAtOnce() {
        loadAndShow(7, "207");
        loadAndShow(5, "205");
        // Both calls write to the same list. Neither load succeeds, so show is never reached and
        // no loaded appears.
        assertEvents("loadNext", "loadNext");
    }

    @Test
    public void sdkErrorLoadsTheNext() {
        // This ad id makes the load fail, so only the hand-over to the next loader is recorded.
        loadAndShow(4, "");
        assertEvents("loadNext");
    }
}
