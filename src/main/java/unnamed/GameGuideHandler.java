/*
 * Shows a guide overlay by adding a full-screen GameGuideLayout to the activity's decor view. The
 * layout receives the SceneAdPath from the launching intent's extras when one is stored under the
 * looked-up key, or a new SceneAdPath otherwise.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.adcore.ad.loader.bqgame.GameGuideLayout;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.vipgift.StringTable;

public class GameGuideHandler implements GuideHandler {

    static final String TAG = StringTable.resolveOrEmpty("");

    @Override
    public void showGuide(Activity activity) {
        // A null activity shows nothing.
        if (activity == null) {
            return;
        }

        Intent intent = activity.getIntent();
        Bundle bundle = intent != null ? intent.getExtras() : null;
        SceneAdPath sceneAdPath = null;
        if (bundle != null) {
            Object pathObj = bundle.getParcelable(StringTable.resolveOrEmpty(""));
            // The instanceof check means a missing key, or a parcelable of another type, falls
            // back to a new SceneAdPath.
            if (pathObj instanceof SceneAdPath) {
                sceneAdPath = (SceneAdPath) pathObj;
            }
        }

        if (sceneAdPath == null) {
            sceneAdPath = new SceneAdPath();
        }

        // Adding to the decor view lays the guide over the whole window, and each call adds
        // another layout.
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        GameGuideLayout guideLayout = new GameGuideLayout(activity, sceneAdPath);
        viewGroup.addView(guideLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }
}
