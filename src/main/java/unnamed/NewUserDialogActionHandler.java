/*
 * Handles an action JSON whose action field matches a StringTable value by passing one string
 * field of its nested object to ISupportService.showZjtxNewUserDialog. Returns true only when the
 * action matches and the nested object exists. Malformed JSON or any other exception is printed
 * and yields false.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.vipgift.StringTable;

import org.json.JSONObject;

public class NewUserDialogActionHandler extends ActionHandler {

    @Override
    public boolean handle(Context context, String actionJson) {
        try {
            JSONObject actionObj = new JSONObject(actionJson);
            String action = actionObj.optString(StringTable.resolveOrEmpty(""));
            // optString yields an empty string for a missing field, so the isEmpty check rejects
            // JSON without an action.
            if (!TextUtils.isEmpty(action) && action.equals(StringTable.resolveOrEmpty(""))) {
                // 显示新用户弹窗
                JSONObject jsonObject = actionObj.optJSONObject(StringTable.resolveOrEmpty(""));
                if (jsonObject != null) {
                    String jsonStr = jsonObject.optString(StringTable.resolveOrEmpty(""));
                    com.obraren.sceneadsdk.base.services.ServiceRegistry.getService(ISupportService.class)
                            .showZjtxNewUserDialog(jsonStr);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
