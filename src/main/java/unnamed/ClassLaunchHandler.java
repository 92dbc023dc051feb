/*
 * Starts an activity whose class name comes from StringTable when the action type matches, and
 * returns true after the start attempt.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;
import com.obraren.vipgift.StringTable;

import org.json.JSONObject;

public class ClassLaunchHandler extends ActionHandler {

    @Override
    public boolean handle(Context context, String dataJson) {
        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            String actionType = jsonObject.optString(StringTable.resolveOrEmpty(""));

            if(!TextUtils.isEmpty(actionType) && actionType.equals(StringTable.resolveOrEmpty(""))) {
                Intent customIntent = new Intent();
                // setClassName with a Context resolves the class name inside this app's own
                // package.
                customIntent.setClassName(context, StringTable.resolveOrEmpty(""));
                // NEW_TASK because the context may be a non-Activity context; setFlags replaces
                // any flags already on the intent.
                customIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                DeviceUtils.startActivitySafely(context, customIntent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
