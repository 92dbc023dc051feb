/*
 * Robolectric tests that create each loader type through UmengAdLoaderGenerator with no ad id,
 * attach an AdWorker, then load and show, appending callbacks as comma-terminated names. setUp
 * sets an app key and host package name on a shared SceneAdParams, initialises SceneAdCore and
 * then the UmengSource, and gives the AdWorkerParams a detached FrameLayout. Rendered ads appear
 * as a UMNativeLayout whose first child is the clickable root.
 */
package com.obraren.sceneadsdk.umengcore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.umeng.union.widget.UMNativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UmengLoadersTest {

    private final StringBuilder events = new StringBuilder();
    private final AdWorkerParams params = new AdWorkerParams();
    /**
     * Kept as a field so the failure tests can change the key or the package name.
     */
    private final SceneAdParams sceneAdParams = new SceneAdParams();
    private final UmengSource source = new UmengSource();
    private Activity activity;
    private ViewGroup container;

    @Before
    public void setUp() {
        sceneAdParams.setUmAppKey("um-key");
        sceneAdParams.setAppPackageName("com.example.host");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SceneAdCore.init(activity.getApplication(), sceneAdParams);
        source.init(activity, sceneAdParams);
        container = new FrameLayout(activity);
        params.setBannerContainer(container);
    }

    /** 如 AdWorker：经生成器创建加载器，挂到 AdWorker 后加载 */
    private AdLoader load(int adType) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(adType);
        AdLoader loader = new UmengAdLoaderGenerator().createLoader(activity, source, item, new SimpleAdListener() {
            @Override public void onAdLoaded() { events.append("loaded,"); }
            @Override public void onAdShowed() { events.append("showed,"); }
            @Override public void onAdClicked() { events.append("clicked,"); }
            @Override public void onAdClosed() { events.append("closed,"); }
        }, params, "scene");
        // onLoaderFailed records loadNext so the failure tests see the hand-over.
        loader.setTargetWorker(new AdWorker(activity, new SceneAdRequest("scene"), params) {
            @Override public void onLoaderFailed(AdLoader failed) { events.append("loadNext,"); }
        });
        loader.load();
        shadowOf(Looper.getMainLooper()).idle();
        return loader;
    }

    /** 展示后点击广告视图（UMNativeLayout 里的广告根布局） */
    private LinearLayout showAndClick(int adType) {
        load(adType).show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The casts throw ClassCastException if the container's first child is not a
        // UMNativeLayout holding a LinearLayout.
        LinearLayout adView = (LinearLayout) ((UMNativeLayout) container.getChildAt(0)).getChildAt(0);
        adView.performClick();
        return adView;
    }

    @Test
    public void nativeFeedsAndNativeBannerRenderInTheUnionLayout() {
        for (int adType : new int[]{1, 8, 2}) {
            // The three types share the buffer, so the expected string repeats one loaded, showed,
            // clicked triple per type.
            showAndClick(adType);
        }
        assertEquals("loaded,showed,clicked,loaded,showed,clicked,loaded,showed,clicked,", events.toString());
    }

    @Test
    public void bannerRendersInTheBannerStyle() {
        // Type 3 renders the same structure, but with a horizontal root.
        assertEquals(LinearLayout.HORIZONTAL, showAndClick(3).getOrientation());
        assertEquals("loaded,showed,clicked,", events.toString());
    }

    @Test
    public void interstitialShowsThenCloses() {
        load(4).show(activity);
        // A single idle is enough for the interstitial to show and then close.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("loaded,showed,closed,", events.toString());
    }

    @Test
    public void loadErrorOfTheSdkGoesToTheNextLoader() {
        sceneAdParams.setUmAppKey(null);
        // Re-initialising the source with no app key makes the type 8 load fail.
        source.init(activity, sceneAdParams);
        load(8);
        assertEquals("loadNext,", events.toString());
    }

    @Test
    public void interstitialWithoutAPackageNameFailsWithoutLoaded() {
        sceneAdParams.setAppPackageName(null);
        // No re-initialisation here; with the package name cleared, the interstitial ends in
        // loadNext and never reports loaded.
        load(4);
        assertEquals("loadNext,", events.toString());
    }
}
