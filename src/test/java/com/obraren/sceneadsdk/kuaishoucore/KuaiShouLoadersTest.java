/*
 * Robolectric tests that create each loader type through KuaiShouAdLoaderGenerator, load it and,
 * when loaded was recorded, show it, keeping callback names in arrival order. Unlike the other
 * tests here, setUp initialises only the KuaiShouSource, with the Application, and does not call
 * SceneAdCore.init. A failed load reaches the overridden onLoaderFailed as loadNext, so failure
 * tests see no show at all.
 */
package com.obraren.sceneadsdk.kuaishoucore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 快手各类广告经生成器加载、展示（对快手SDK替身） */
@RunWith(RobolectricTestRunner.class)
public class KuaiShouLoadersTest {

    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;
    /**
     * Shared params whose banner container is the activity's content view, so ads rendered into a
     * container become its children.
     */
    private final AdWorkerParams params = new AdWorkerParams();
    private final KuaiShouSource source = new KuaiShouSource();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        params.setBannerContainer(container);
        SceneAdParams sceneAdParams = new SceneAdParams();
        sceneAdParams.setKuaiShouAppId("1");
        source.init(activity.getApplication(), sceneAdParams);
    }

    /** 如 AdWorker：经生成器创建加载器并加载，再展示 */
    private AdLoader loadAndShow(int adType, String adId) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(adType);
        item.setAdId(adId);
        AdLoader loader = new KuaiShouAdLoaderGenerator().createLoader(activity, source, item, new SimpleAdListener() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdClicked() { events.add("clicked"); }
            @Override public void onAdShowed() { events.add("showed"); }
            @Override public void onAdClosed() { events.add("closed"); }
            @Override public void onVideoFinish() { events.add("videoFinish"); }
            @Override public void onRewardFinish() { events.add("rewardFinish"); }
            @Override public void onStimulateSuccess() { events.add("stimulate"); }
        }, params, "1");
        // Overriding onLoaderFailed records the hand-over to the next loader instead of performing
        // it.
        loader.setTargetWorker(new AdWorker(activity, null, params) {
            @Override public void onLoaderFailed(AdLoader failed) { events.add("loadNext"); }
        });
        loader.load();
        // Runs the posted callbacks so loaded is in the list before the check below.
        shadowOf(Looper.getMainLooper()).idle();
        if (events.contains("loaded")) {
            loader.show(activity);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returned so a test can inspect the loader; the tests here check only the events.
        return loader;
    }

    private void assertEvents(String... expected) {
        assertEquals(Arrays.asList(expected), events);
    }

    @Test
    public void feed() {
        loadAndShow(1, "101");
        // Child 0 of the container is the rendered feed view.
        container.getChildAt(0).performClick();
        assertEvents("loaded", "showed", "clicked");
    }

    @Test
    public void rewardVideoLoader() {
        loadAndShow(2, "102");
        // For type 2, stimulate comes before rewardFinish.
        assertEvents("loaded", "showed", "videoFinish", "stimulate", "rewardFinish", "closed");
    }

    @Test
    public void rewardVideoSourceWithoutStimulate() {
        loadAndShow(10, "110");
        // Type 10 gives the same sequence as type 2, minus stimulate.
        assertEvents("loaded", "showed", "videoFinish", "rewardFinish", "closed");
    }

    @Test
    public void fullScreenVideo() {
        loadAndShow(3, "103");
        assertEvents("loaded", "showed", "videoFinish", "rewardFinish", "closed");
    }

    @Test
    public void nativeAdRenderedIntoTheContainer() {
        loadAndShow(4, "104");
        container.getChildAt(0).performClick();
        assertEvents("loaded", "showed", "clicked");
    }

    @Test
    public void draw() {
        loadAndShow(5, "105");
        container.getChildAt(0).performClick();
        // The draw ad also renders into the container, so child 0 is the clickable view.
        assertEvents("loaded", "showed", "clicked");
    }

    @Test
    public void splashClosesWhenItsTimeIsUp() {
        loadAndShow(7, "107");
        // Five seconds of looper time let the splash close itself; no click happens here.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEvents("loaded", "showed", "closed");
    }

    @Test
    public void interstitial() {
        loadAndShow(9, "109");
        assertEvents("loaded", "showed", "closed");
    }

    @Test
    public void sdkErrorLoadsTheNext() {
        // This ad id makes the load fail, so nothing is shown and only loadNext is recorded.
        loadAndShow(1, "0");
        assertEvents("loadNext");
    }
}
