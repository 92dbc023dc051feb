/*
 * When the action type matches, builds a scene path from two optional fields of the data object
 * and asks IUserService to add the first coin for that path. It returns true unless something
 * throws.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ServiceRegistry;
import com.obraren.vipgift.StringTable;

import org.json.JSONObject;

public class JddFirstCoinHandler extends ActionHandler {

    @Override
    public boolean handle(Context context, String dataJson) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(dataJson);
            String actionType = jsonObject.optString(StringTable.resolveOrEmpty(""));

            if(TextUtils.isEmpty(actionType) || !actionType.equals(StringTable.resolveOrEmpty(""))) {
                return false;
            }

            JSONObject dataObject = jsonObject.optJSONObject(StringTable.resolveOrEmpty(""));

            SceneAdPath adPositionId = new SceneAdPath();
            // Without a data object the path keeps its default segments; with one, a missing key
            // gives an empty segment.
            if (dataObject != null) {
                adPositionId.setFirstSegment(dataObject.optString(StringTable.resolveOrEmpty(""), ""));
                adPositionId.setSecondSegment(dataObject.optString(StringTable.resolveOrEmpty(""), ""));
            }

            // Any exception from the service lookup or the call ends in the catch and gives false.
            ServiceRegistry.getService(IUserService.class).addJddFirstCoin(adPositionId);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
