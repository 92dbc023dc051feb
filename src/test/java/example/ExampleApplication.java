package example;

import android.app.Application;

import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * The host app: starts the SDK with its ad network ids.
 */
public class ExampleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SceneAdParams params = new SceneAdParams();
        params.setDebug(true);
        params.setOneWayAppId("example-oneway-app");
        SceneAdCore.init(this, params);
    }
}
