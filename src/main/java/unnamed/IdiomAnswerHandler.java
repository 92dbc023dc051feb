/*
 * Forwards the action's data object as Intent extras to ISupportService.launchIdiomAnswer when the
 * action type matches, returning true after the call.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceRegistry;
import com.obraren.vipgift.StringTable;

import org.json.JSONObject;

public class IdiomAnswerHandler extends ActionHandler {

    @Override
    public boolean handle(Context context, String dataJson) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(dataJson);
            String actionType = jsonObject.optString(StringTable.resolveOrEmpty(""));

            // The early return keeps the rest of the method unguarded; anything thrown later still
            // reaches the catch and yields false.
            if(TextUtils.isEmpty(actionType) || !actionType.equals(StringTable.resolveOrEmpty(""))) {
                return false;
            }

            JSONObject dataObject = jsonObject.optJSONObject(StringTable.resolveOrEmpty(""));

            Intent intent = new Intent();
            // The data object is passed even when optJSONObject found no object under the key.
            ActionDispatcher.putJsonExtras(intent, dataObject);
            // After the JSON extras, one more StringTable-named extra is added with a null value.
            ActionDispatcher.putStringExtras(intent, StringTable.resolveOrEmpty(""), null);
            ServiceRegistry.getService(ISupportService.class).launchIdiomAnswer(context, intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
