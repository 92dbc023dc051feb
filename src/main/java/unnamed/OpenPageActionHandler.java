/*
 * Opens a page from an action JSON. When the action matches, the url and two path ids from the
 * nested object go to PageLauncher.launch together with a SceneAdPath. A matching action returns
 * true even with no nested object or an empty url, so the caller treats it as handled although
 * nothing opens.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.vipgift.StringTable;

import org.json.JSONObject;

public class OpenPageActionHandler extends ActionHandler {

    @Override
    public boolean handle(Context context, String actionJson) {
        try {
            JSONObject actionObj = new JSONObject(actionJson);
            String action = actionObj.optString(StringTable.resolveOrEmpty(""));
            if (!TextUtils.isEmpty(action) && action.equals(StringTable.resolveOrEmpty(""))) {
                // 打开页面，地址为空时不跳转
                JSONObject object = actionObj.optJSONObject(StringTable.resolveOrEmpty(""));
                if (object != null) {
                    String url = object.optString(StringTable.resolveOrEmpty(""));
                    String sourcesId = object.optString(StringTable.resolveOrEmpty(""));
                    String sdkPositionId = object.optString(StringTable.resolveOrEmpty(""));
                    // Missing ids become empty strings in the SceneAdPath; only the url is
                    // required to launch.
                    if (!TextUtils.isEmpty(url)) {
                        com.obraren.sceneadsdk.adcore.utils.common.PageLauncher.launch(
                                context, url, 0, new SceneAdPath(sourcesId, sdkPositionId));
                    }
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
