/*
 * Opens the wheel screen. fastjson parses the nested object into a WheelConfigBean, which is put
 * in an Intent together with a SceneAdPath and the object's entries. ISupportService.openWheel
 * then starts the screen. A matching action opens the wheel and returns true even with no nested
 * object; the intent then has only an empty path and the ActionDispatcher string extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.base.beans.wheel.WheelConfigBean;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.vipgift.StringTable;

import org.json.JSONObject;

public class WheelActionHandler extends ActionHandler {

    @Override
    public boolean handle(Context context, String actionJson) {
        try {
            JSONObject actionObj = new JSONObject(actionJson);
            String action = actionObj.optString(StringTable.resolveOrEmpty(""));
            if (!TextUtils.isEmpty(action) && action.equals(StringTable.resolveOrEmpty(""))) {
                // 打开幸运大转盘，JSON 对象解析为转盘配置
                JSONObject jsonObject = actionObj.optJSONObject(StringTable.resolveOrEmpty(""));
                Intent intent = new Intent();
                SceneAdPath path = new SceneAdPath();
                if (jsonObject != null) {
                    // Goes through toString because fastjson binds from text. A parse failure
                    // lands in the catch and returns false.
                    WheelConfigBean bean = JSON.parseObject(jsonObject.toString(), WheelConfigBean.class);
                    intent.putExtra(StringTable.resolveOrEmpty(""), bean);
                    String sourcesId = jsonObject.optString(StringTable.resolveOrEmpty(""));
                    String sdkPositionId = jsonObject.optString(StringTable.resolveOrEmpty(""));
                    path.setSourcesId(sourcesId);
                    path.setSdkPositionId(sdkPositionId);
                    ActionDispatcher.putJsonExtras(intent, jsonObject);
                }
                // Put outside the null check, so the path extra is present in both cases.
                intent.putExtra(StringTable.resolveOrEmpty(""), path);
                ActionDispatcher.putStringExtras(intent, StringTable.resolveOrEmpty(""), null);
                com.obraren.sceneadsdk.base.services.ServiceRegistry.getService(ISupportService.class)
                        .openWheel(context, intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
