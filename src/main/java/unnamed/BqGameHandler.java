/*
 * Launches a game through BqGameLauncher when the action type matches, reading an optional slot id
 * and two scene segments from the nested data object. It uses SceneAdCore's application object,
 * not the passed context.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.loader.bqgame.BqGameLauncher;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.vipgift.StringTable;

import org.json.JSONObject;

public class BqGameHandler extends ActionHandler {

    @Override
    public boolean handle(Context context, String dataJson) {
        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            String actionType = jsonObject.optString(StringTable.resolveOrEmpty(""));

            if(!TextUtils.isEmpty(actionType) && actionType.equals(StringTable.resolveOrEmpty(""))) {
                JSONObject dataObject = jsonObject.optJSONObject(StringTable.resolveOrEmpty(""));
                // Without a data object, slotId stays null and the path keeps its default
                // segments, and the launch still goes ahead.
                String slotId = null;
                SceneAdPath adPositionId = new SceneAdPath();

                if (dataObject != null) {
                    slotId = dataObject.optString(StringTable.resolveOrEmpty(""));
                    String scenId = dataObject.optString(StringTable.resolveOrEmpty(""));
                    String scenXin = dataObject.optString(StringTable.resolveOrEmpty(""));
                    adPositionId.setFirstSegment(scenId);
                    adPositionId.setSecondSegment(scenXin);
                }

                BqGameLauncher.launch(SceneAdCore.getApplication(), slotId, adPositionId);
                // True means only that the type matched; anything the launcher throws is caught
                // below and turns into false.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
