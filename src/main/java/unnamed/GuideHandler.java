/*
 * One-method contract for drawing a guide over the given activity.
 */
package unnamed;

import android.app.Activity;

/**
 * 页面引导
 */
public interface GuideHandler {

    void showGuide(Activity activity);
}
