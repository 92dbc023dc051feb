/*
 * Implements both ISupportService and IJPushService in one object, matching ExampleApplication's
 * registrations. Each screen or dialog request from the SDK only writes its name, and for some its
 * arguments, to the Android log under the ExampleHost tag, so no screen opens. getDetailActivity
 * is the only method with a result: it names ExampleActivity.
 */
package example;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.services.IJPushService;
import com.obraren.sceneadsdk.base.services.ISupportService;

/**
 * The host app's own screens, as the SDK asks for them: this example only logs each call.
 */
public class ExampleSupportService implements ISupportService, IJPushService {

    /**
     * Log tag shared by every callback, so all host calls can be filtered together.
     */
    private static final String TAG = "ExampleHost";

    @Override
    public void launchIdiomAnswer(Context context, Intent intent) {
        Log.i(TAG, "launchIdiomAnswer");
    }

    @Override
    public void launchWithdrawActivity(Context context) {
        Log.i(TAG, "launchWithdrawActivity");
    }

    @Override
    public void openWheel(Context context, Intent intent) {
        Log.i(TAG, "openWheel");
    }

    @Override
    public void openSignFuliActivity(Context context, Intent intent) {
        Log.i(TAG, "openSignFuliActivity");
    }

    @Override
    public void showZjtxNewUserDialog(String json) {
        Log.i(TAG, "showZjtxNewUserDialog " + json);
    }

    @Override
    public void showSignInDialog(String json, SceneAdPath path) {
        // Only the JSON is logged; path is ignored here, as it is in the other dialog callbacks.
        Log.i(TAG, "showSignInDialog " + json);
    }

    @Override
    public void LaunchGeneralDialog(Context context, int type, String cashNum, SceneAdPath path) {
        Log.i(TAG, "LaunchGeneralDialog " + type + " " + cashNum);
    }

    @Override
    public void openJddDialog(Context context, int coin, int dialogType, SceneAdPath path) {
        Log.i(TAG, "openJddDialog " + coin + " " + dialogType);
    }

    /**
     * The one callback that returns something: the SDK gets ExampleActivity's class as its detail
     * screen.
     */
    @Override
    public Class<?> getDetailActivity() {
        return ExampleActivity.class;
    }
}
