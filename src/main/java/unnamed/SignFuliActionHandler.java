/*
 * Builds an Intent and passes it to ISupportService.openSignFuliActivity when the action matches.
 * The intent carries one string extra, a SceneAdPath and the nested object's entries added through
 * ActionDispatcher. Without a nested object the path is empty and the string extra is null, yet
 * the screen still opens and true is returned. Parse errors are printed and give false.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.vipgift.StringTable;

import org.json.JSONObject;

public class SignFuliActionHandler extends ActionHandler {

    @Override
    public boolean handle(Context context, String actionJson) {
        try {
            JSONObject actionObj = new JSONObject(actionJson);
            String action = actionObj.optString(StringTable.resolveOrEmpty(""));
            if (!TextUtils.isEmpty(action) && action.equals(StringTable.resolveOrEmpty(""))) {
                // 跳转签到福利列表页
                String extraValue = null;
                // May be null; the code below still builds and sends the intent in that case.
                JSONObject object = actionObj.optJSONObject(StringTable.resolveOrEmpty(""));
                SceneAdPath path = new SceneAdPath();
                if (object != null) {
                    String sourcesId = object.optString(StringTable.resolveOrEmpty(""));
                    String sdkPositionId = object.optString(StringTable.resolveOrEmpty(""));
                    path.setSourcesId(sourcesId);
                    path.setSdkPositionId(sdkPositionId);
                    // optString gives an empty string when the field is absent, so the extra is
                    // null only when the whole nested object is missing.
                    extraValue = object.optString(StringTable.resolveOrEmpty(""));
                }
                Intent intent = new Intent();
                intent.putExtra(StringTable.resolveOrEmpty(""), extraValue);
                intent.putExtra(StringTable.resolveOrEmpty(""), path);
                ActionDispatcher.putJsonExtras(intent, object);
                ActionDispatcher.putStringExtras(intent, StringTable.resolveOrEmpty(""), null);
                com.obraren.sceneadsdk.base.services.ServiceRegistry.getService(ISupportService.class)
                        .openSignFuliActivity(context, intent);
                // Returned whenever the action matches, regardless of the nested object's
                // contents.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
