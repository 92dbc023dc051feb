/*
 * Robolectric tests that create each loader type through mobvistaAdLoaderGenerator and run it,
 * appending callbacks as comma-terminated names. load sets a fixed placement id, the given unit id
 * as the second id, the property and an ecpm of 5. It passes worker params holding the container
 * unless withoutWorkerParams is set. show neither checks nor clears the buffer, so its result
 * begins with loaded; failed records the loader handed to onLoaderFailed.
 */
package com.obraren.sceneadsdk.mobvistacore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** Mintegral 各类广告：经生成器创建（同 AdWorker），在替身 SDK 上加载、展示 */
@RunWith(RobolectricTestRunner.class)
public class MobvistaLoadersTest {

    private final StringBuilder events = new StringBuilder();
    private final mobvistaSource source = new mobvistaSource();
    private Activity activity;
    private FrameLayout container;
    private AdLoader failed;
    /**
     * When true, load passes null instead of AdWorkerParams, so the loader gets no container.
     */
    private boolean withoutWorkerParams;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        SceneAdParams params = new SceneAdParams();
        params.setMobvistaAppId("app");
        params.setMobvistaAppKey("key");
        source.init(activity, params);
    }

    private AdLoader load(int adType, String unitId, int property) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(adType);
        item.setAdId("placement");
        item.setAdId2(unitId);
        item.setProperty(property);
        // The configured ecpm; the bid test shows that getEcpm reports something else after a
        // bidding load.
        item.setEcpm(5);
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        AdLoader loader = new mobvistaAdLoaderGenerator().createLoader(activity, source, item, new SimpleAdListener() {
            @Override public void onAdLoaded() { events.append("loaded,"); }
            @Override public void onAdShowed() { events.append("showed,"); }
            @Override public void onAdClicked() { events.append("clicked,"); }
            @Override public void onVideoFinish() { events.append("video,"); }
            @Override public void onStimulateSuccess() { events.append("stimulate,"); }
            @Override public void onRewardFinish() { events.append("reward,"); }
            @Override public void onAdClosed() { events.append("closed,"); }
        }, withoutWorkerParams ? null : params, "pos");
        loader.setTargetWorker(new AdWorker(activity, null, null) {
            @Override public void onLoaderFailed(AdLoader loader) { failed = loader; }
        });
        loader.load();
        shadowOf(Looper.getMainLooper()).idle();
        return loader;
    }

    private String show(int adType) {
        load(adType, "unit", 0).show(activity);
        // Six seconds of looper time let timed callbacks, such as the splash closing, arrive.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        return events.toString();
    }

    /** 点击广告视图 */
    private String click() {
        ViewGroup view = container;
        // Skips wrapper layouts down to the first view with a click listener or the first view
        // that is not a ViewGroup.
        while (view.getChildAt(0) instanceof ViewGroup && !view.getChildAt(0).hasOnClickListeners()) {
            view = (ViewGroup) view.getChildAt(0);
        }
        view.getChildAt(0).performClick();
        return events.toString();
    }

    @Test
    public void banner() {
        show(1);
        assertEquals("loaded,showed,clicked,", click());
    }

    @Test
    public void rewardVideos() {
        assertEquals("loaded,showed,video,stimulate,reward,closed,", show(2));
        // Cleared so the second string covers only type 9, which ends without stimulate or reward.
        events.setLength(0);
        assertEquals("loaded,showed,video,closed,", show(9));
    }

    @Test
    public void interstitial() {
        assertEquals("loaded,showed,video,closed,", show(3));
    }

    @Test
    public void splash() {
        assertEquals("loaded,showed,closed,", show(4));
    }

    @Test
    public void nativeFeed() {
        show(5);
        assertEquals("loaded,showed,clicked,", click());
        events.setLength(0);
        // From here on the loader gets null worker params; it still loads, and show is not called.
        withoutWorkerParams = true;
        load(5, "unit", 0);
        assertEquals("loaded,", events.toString());
    }

    @Test
    public void nativeAdvanced() {
        show(8);
        assertEquals("loaded,showed,clicked,", click());
    }

    @Test
    public void interactionAndPlaceholderFailAtOnce() {
        for (int adType : new int[]{6, 7, 10}) {
            // failed is not reset, but assertSame needs it to be the loader just created, so each
            // type must fail on its own.
            assertSame(load(adType, "unit", 0), failed);
        }
        // No type in the loop produces any listener callback.
        assertEquals("", events.toString());
    }

    @Test
    public void bidLoadsWithTheToken() {
        // With property 5 the load still succeeds, and getEcpm returns 0 rather than the
        // configured 5.
        AdLoader loader = load(2, "unit", 5);
        assertEquals("loaded,", events.toString());
        assertEquals(0, loader.getEcpm(), 0);
    }

    @Test
    public void sdkErrorLoadsNext() {
        // This unit id makes the load fail and hand over to the next loader.
        assertSame(load(2, "", 0), failed);
    }
}
