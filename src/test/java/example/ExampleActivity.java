/*
 * Builds an Activity whose only view is a FrameLayout and hands that container to an AdWorker for
 * the position id taken from the intent's EXTRA_POSITION extra. onCreate starts the load. The
 * listener is set before load() so it is in place when results come back. On onAdLoaded it shows
 * the worker's succeeded loader in this Activity; every other callback only prints a tagged line
 * to standard output.
 */
package example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

/**
 * The host's screen: loads the ad position named in its intent through AdWorker, shows what loads in its
 * container, and prints the listener's events.
 */
public class ExampleActivity extends Activity {

    /**
     * Intent extra key that onCreate reads the position id from; ExampleHost puts
     * "example-position" under it.
     */
    public static final String EXTRA_POSITION = "position";

    private AdWorker adWorker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        // A missing extra yields a null position id, which goes straight into the SceneAdRequest.
        adWorker = new AdWorker(this, new SceneAdRequest(getIntent().getStringExtra(EXTRA_POSITION)), params);
        adWorker.setAdListener(new SimpleAdListener() {
            public void onAdLoaded() {
                print("onAdLoaded");
                // Shows only after the worker reports a successful load, through the loader it
                // kept as succeeded.
                adWorker.getSucceedLoader().show(ExampleActivity.this);
            }
            public void onAdFailed(String msg) { print("onAdFailed " + msg); }
            public void onAdShowed() { print("onAdShowed"); }
            public void onAdClicked() { print("onAdClicked"); }
            public void onVideoFinish() { print("onVideoFinish"); }
            public void onRewardFinish() { print("onRewardFinish"); }
            public void onStimulateSuccess() { print("onStimulateSuccess"); }
            public void onAdClosed() { print("onAdClosed"); }
        });
        adWorker.load();
    }

    /**
     * Writes to standard output rather than the Android log, so the events appear in the test
     * run's console.
     */
    private static void print(String event) {
        System.out.println("[example] " + event);
    }
}
