/*
 * Shows a sign-in dialog through SceneAdCore when the action type matches and a data object is
 * present. The data object is mapped to QzxSignInDialogBean with fastjson, and a scene path is
 * built from two of its fields. handle returns false on every path, whether or not the dialog is
 * shown.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.base.beans.qzxsign.QzxSignInDialogBean;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.vipgift.StringTable;

import org.json.JSONObject;

public class SignInDialogHandler extends ActionHandler {

    @Override
    public boolean handle(Context context, String dataJson) {
        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            String actionType = jsonObject.optString(StringTable.resolveOrEmpty(""));
            JSONObject dataObject = jsonObject.optJSONObject(StringTable.resolveOrEmpty(""));

            if(!TextUtils.isEmpty(actionType) && actionType.equals(StringTable.resolveOrEmpty("")) && dataObject != null) {
                // The data object is serialised again with toString so fastjson can bind it to the
                // bean; the scene fields are read separately from the same object.
                QzxSignInDialogBean qzxSignInDialogBean = JSON.parseObject(dataObject.toString(), QzxSignInDialogBean.class);
                String scenId = dataObject.optString(StringTable.resolveOrEmpty(""));
                String scenXin = dataObject.optString(StringTable.resolveOrEmpty(""));
                SceneAdCore.showSignInDialog(qzxSignInDialogBean, new SceneAdPath(scenId, scenXin));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
