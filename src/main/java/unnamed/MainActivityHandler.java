/*
 * Brings up the host app's main activity, whose class comes from SceneAdCore's params, when the
 * action type matches.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.vipgift.StringTable;

import org.json.JSONObject;

public class MainActivityHandler extends ActionHandler {

    @Override
    public boolean handle(Context context, String dataJson) {
        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            String actionType = jsonObject.optString(StringTable.resolveOrEmpty(""));

            if(!TextUtils.isEmpty(actionType) && actionType.equals(StringTable.resolveOrEmpty(""))) {
                // getParams is checked before each use. With no params or no main class, nothing
                // starts but the result is still true.
                if (SceneAdCore.getParams() != null && SceneAdCore.getParams().getMainActivityClass() != null) {
                    Intent mainIntent = new Intent(context, SceneAdCore.getParams().getMainActivityClass());
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);
                }

                return true;
            }
        } catch (Exception e) {
        }

        // Exceptions are swallowed without logging, so a parse error or a failed start simply
        // gives false.
        return false;
    }
}
