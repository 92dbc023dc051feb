/*
 * Shows the sign-in dialog. The nested object is serialized whole and passed to
 * ISupportService.showSignInDialog with a SceneAdPath built from two of its fields. Returns true
 * only when the action matches and the nested object exists. Parse errors are printed and give
 * false.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.vipgift.StringTable;

import org.json.JSONObject;

public class SignInDialogActionHandler extends ActionHandler {

    @Override
    public boolean handle(Context context, String actionJson) {
        try {
            JSONObject actionObj = new JSONObject(actionJson);
            String action = actionObj.optString(StringTable.resolveOrEmpty(""));
            if (!TextUtils.isEmpty(action) && action.equals(StringTable.resolveOrEmpty(""))) {
                // 显示签到弹窗，弹窗数据为整个 JSON 对象
                JSONObject jsonObject = actionObj.optJSONObject(StringTable.resolveOrEmpty(""));
                if (jsonObject != null) {
                    // The dialog receives every field, including those also read into the path.
                    String jsonStr = jsonObject.toString();
                    String sourcesId = jsonObject.optString(StringTable.resolveOrEmpty(""));
                    String sdkPositionId = jsonObject.optString(StringTable.resolveOrEmpty(""));
                    // Missing ids become empty strings through optString.
                    SceneAdPath path = new SceneAdPath(sourcesId, sdkPositionId);
                    com.obraren.sceneadsdk.base.services.ServiceRegistry.getService(ISupportService.class)
                            .showSignInDialog(jsonStr, path);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
