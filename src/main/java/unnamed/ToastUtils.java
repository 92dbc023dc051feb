/*
 * Builds a platform Toast and passes it to HandlerToast.hookHandler before returning it, so both
 * entry points yield a hooked toast. show always uses the short duration.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * 弹出 Handler 已被包装的 Toast
 */
public class ToastUtils {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        HandlerToast.hookHandler(toast);
        return toast;
    }

    public static void show(Context context, String text) {
        makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
