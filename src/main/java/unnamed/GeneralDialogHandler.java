/*
 * Opens a general dialog through ISupportService, looked up in ServiceRegistry, when the action
 * type matches and a data object is present. The dialog receives a numeric type, a cash amount
 * string and a scene path built from two data fields.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceRegistry;
import com.obraren.vipgift.StringTable;

import org.json.JSONObject;

public class GeneralDialogHandler extends ActionHandler {

    @Override
    public boolean handle(Context context, String dataJson) {
        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            String actionType = jsonObject.optString(StringTable.resolveOrEmpty(""));

            if(!TextUtils.isEmpty(actionType) && actionType.equals(StringTable.resolveOrEmpty(""))) {
                JSONObject dataObject = jsonObject.optJSONObject(StringTable.resolveOrEmpty(""));

                // A matching type without a data object falls through and returns false, unlike
                // handlers that go ahead with defaults.
                if(dataObject != null) {
                    // optInt yields 0 when the key is missing or not numeric, so the dialog then
                    // receives type 0.
                    int typeNumber = dataObject.optInt(StringTable.resolveOrEmpty(""));
                    String cashNum = dataObject.optString(StringTable.resolveOrEmpty(""));
                    String scenId = dataObject.optString(StringTable.resolveOrEmpty(""));
                    String scenXin = dataObject.optString(StringTable.resolveOrEmpty(""));
                    SceneAdPath adPositionId = new SceneAdPath(scenId, scenXin);

                    ServiceRegistry.getService(ISupportService.class).LaunchGeneralDialog(context, typeNumber, cashNum, adPositionId);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
