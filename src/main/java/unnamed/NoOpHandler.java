/*
 * Ignores its input and always returns false.
 */
package unnamed;

import android.content.Context;

public class NoOpHandler extends ActionHandler {

    @Override
    public boolean handle(Context context, String dataJson) {
        return false;
    }
}
