/*
 * Chooses a guide handler by the activity's class name, then shows it. One looked-up class name
 * gets a GameGuideHandler. The host's main activity class from SceneAdCore's params gets a
 * MainActivityGuideHandler. Any other activity gets no handler and nothing is shown.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.vipgift.StringTable;

public class GuideLauncher {

    public static void showGuide(Activity activity) {
        GuideHandler handler = resolveGuideHandler(activity);
        if (handler != null) {
            handler.showGuide(activity);
        }
    }

    private static GuideHandler resolveGuideHandler(Activity activity) {
        GuideHandler handler = null;
        // A null activity is turned into an empty name here instead of throwing on getClass.
        String activityName = activity != null ? activity.getClass().getName() : "";
        if (TextUtils.equals(activityName, StringTable.resolveOrEmpty(""))) {
            handler = new GameGuideHandler();
        } else {
            //宿主APP的首页
            if (SceneAdCore.getParams() != null && SceneAdCore.getParams().getMainActivityClass() != null && TextUtils.equals(SceneAdCore.getParams().getMainActivityClass().getName(), activityName)) {
                handler = new MainActivityGuideHandler();
            }
        }
        return handler;
    }

}
