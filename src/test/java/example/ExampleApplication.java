/*
 * Starts the SDK in the application's onCreate, with debug on and the app id set through
 * setOneWayAppId. It then registers one ExampleSupportService object under both ISupportService
 * and IJPushService, so the SDK's lookups for either interface get the same logging object.
 */
package example;

import android.app.Application;

import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.services.IJPushService;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceRegistry;

/**
 * The host app: starts the SDK with its ad network ids and registers its own screens.
 */
public class ExampleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SceneAdParams params = new SceneAdParams();
        params.setDebug(true);
        params.setOneWayAppId("example-oneway-app");
        SceneAdCore.init(this, params);
        ExampleSupportService hostScreens = new ExampleSupportService();
        ServiceRegistry.registerService(ISupportService.class, hostScreens);
        ServiceRegistry.registerService(IJPushService.class, hostScreens);
    }
}
