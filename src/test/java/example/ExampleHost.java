/*
 * Runs the example host end to end under Robolectric. A local SdkServer answers the position
 * request with a PositionConfigBean of one item: ad type 2 on the onewaySource platform. @Config
 * makes ExampleApplication start the SDK before the Activity is built. The test first waits for
 * the server to log a request, then drains the main looper so load callbacks can run. It passes
 * once the server has logged a GET for the position path.
 */
package example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.base.net.NetUrlUtils;
import com.obraren.sceneadsdk.onewaycore.onewaySource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import sdkserver.SdkServer;

/**
 * Runs the example host under Robolectric: the SDK's server stand-in serves a position of one Oneway reward video,
 * the host app starts, its Activity loads the position and shows the ad. Run: mvn -q test -Dtest=ExampleHost
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        SdkServer server = SdkServer.start();
        // Points the SDK's requests at the local server before the Activity is built, so the
        // position fetch reaches it.
        NetUrlUtils.setHost(server.getUrl());
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPlatform(new onewaySource().getSourceType());
        item.setAdType(2);
        item.setAdId("example-reward-video");
        PositionConfigBean position = new PositionConfigBean();
        position.setAdConfig(Collections.singletonList(item));
        // The path is the extra's value with a leading slash, so the Activity's request for
        // "example-position" is served by this answer.
        server.answer("/example-position", 200, JSON.toJSONString(position));

        Intent intent = new Intent().putExtra(ExampleActivity.EXTRA_POSITION, "example-position");
        Robolectric.buildActivity(ExampleActivity.class, intent).setup();
        // Waits at most 500 × 10 ms, about 5 s, and stops as soon as the first request is logged.
        for (int i = 0; i < 500 && server.getRequested().isEmpty(); i++) {
            Thread.sleep(10);
        }
        // Then 100 rounds of idling the main looper with 10 ms pauses, about 1 s, let callbacks
        // posted to the main thread run.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        server.stop();
        assertTrue(server.getRequested().contains("GET /example-position"));
    }
}
