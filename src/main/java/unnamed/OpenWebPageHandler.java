/*
 * Opens a web page screen from an action whose data object describes the page. Each field is
 * copied into an Intent extra, some booleans with a default of true and some with false. The scene
 * id pair is appended to the URL as a scene path, and ActionDispatcher then adds all data fields
 * as extras too. A style of 1 selects CommonWebViewStyle1Activity. Otherwise, a goWhere equal to a
 * StringTable value selects the detail activity from IJPushService, and any other value selects
 * CommonWebViewActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewStyle1Activity;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.services.IJPushService;
import com.obraren.sceneadsdk.base.services.ServiceRegistry;
import com.obraren.sceneadsdk.statistics.StatisticsUrlUtils;
import com.obraren.vipgift.StringTable;

import org.json.JSONObject;

public class OpenWebPageHandler extends ActionHandler {

    @Override
    public boolean handle(Context context, String dataJson) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(dataJson);
            String actionType = jsonObject.optString(StringTable.resolveOrEmpty(""));
            JSONObject dataObject = jsonObject.optJSONObject(StringTable.resolveOrEmpty(""));

            // A missing data object is rejected up front, since every later step reads from it.
            if(TextUtils.isEmpty(actionType) || !actionType.equals(StringTable.resolveOrEmpty("")) || dataObject == null) {
                return false;
            }

            // optInt gives 0 for a missing or non-numeric style, which leads to the non-style-1
            // branch below.
            int style = dataObject.optInt(StringTable.resolveOrEmpty(""));
            Intent intent = new Intent();
            intent.putExtra(StringTable.resolveOrEmpty(""), style);
            intent.putExtra(StringTable.resolveOrEmpty(""), dataObject.optString(StringTable.resolveOrEmpty("")));
            String url = dataObject.optString(StringTable.resolveOrEmpty(""));
            intent.putExtra(StringTable.resolveOrEmpty(""), url);
            // Each optBoolean default decides how the page behaves when the data omits that field;
            // changing a default affects every such page.
            intent.putExtra(StringTable.resolveOrEmpty(""), dataObject.optBoolean(StringTable.resolveOrEmpty(""), true));
            intent.putExtra(StringTable.resolveOrEmpty(""), dataObject.optBoolean(StringTable.resolveOrEmpty(""), false));
            intent.putExtra(StringTable.resolveOrEmpty(""), dataObject.optBoolean(StringTable.resolveOrEmpty(""), false));

            intent.putExtra(StringTable.resolveOrEmpty(""), dataObject.optString(StringTable.resolveOrEmpty("")));
            intent.putExtra(StringTable.resolveOrEmpty(""), dataObject.optBoolean(StringTable.resolveOrEmpty(""), false));
            intent.putExtra(StringTable.resolveOrEmpty(""), dataObject.optBoolean(StringTable.resolveOrEmpty(""), false));
            intent.putExtra(StringTable.resolveOrEmpty(""), dataObject.optBoolean(StringTable.resolveOrEmpty(""), false));
            intent.putExtra(StringTable.resolveOrEmpty(""), dataObject.optBoolean(StringTable.resolveOrEmpty(""), true));
            intent.putExtra(StringTable.resolveOrEmpty(""), dataObject.optString(StringTable.resolveOrEmpty("")));
            intent.putExtra(StringTable.resolveOrEmpty(""), dataObject.optBoolean(StringTable.resolveOrEmpty(""), false));
            intent.putExtra(StringTable.resolveOrEmpty(""), dataObject.optString(StringTable.resolveOrEmpty("")));
            intent.putExtra(StringTable.resolveOrEmpty(""), dataObject.optString(StringTable.resolveOrEmpty("")));
            intent.putExtra(StringTable.resolveOrEmpty(""), dataObject.optString(StringTable.resolveOrEmpty("")));

            intent.putExtra(StringTable.resolveOrEmpty(""), dataObject.optString(StringTable.resolveOrEmpty("")));
            intent.putExtra(StringTable.resolveOrEmpty(""), dataObject.optString(StringTable.resolveOrEmpty("")));
            intent.putExtra(StringTable.resolveOrEmpty(""), dataObject.optString(StringTable.resolveOrEmpty("")));

            intent.putExtra(StringTable.resolveOrEmpty(""), dataObject.optBoolean(StringTable.resolveOrEmpty(""), true));
            intent.putExtra(StringTable.resolveOrEmpty(""), dataObject.optBoolean(StringTable.resolveOrEmpty(""), true));

            String sceneId = dataObject.optString(StringTable.resolveOrEmpty(""));
            String sceneXin = dataObject.optString(StringTable.resolveOrEmpty(""));

            intent.putExtra(StringTable.resolveOrEmpty(""), sceneId);
            intent.putExtra(StringTable.resolveOrEmpty(""), sceneXin);

            // The scene URL goes into its own extra, separate from the plain url.
            // StatisticsUrlUtils builds it from the same scene pair that was put on the intent
            // just above.
            String sceneUrl = StatisticsUrlUtils.appendScenePath(url, new SceneAdPath(sceneId, sceneXin));
            intent.putExtra(StringTable.resolveOrEmpty(""), sceneUrl);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // optBoolean without a default yields false for a missing key.
            intent.putExtra(StringTable.resolveOrEmpty(""), dataObject.optBoolean(StringTable.resolveOrEmpty("")));

            // These are added after the explicit extras; for any shared key, the Intent keeps
            // whichever value was put last.
            ActionDispatcher.putJsonExtras(intent, dataObject);
            ActionDispatcher.putStringExtras(intent, StringTable.resolveOrEmpty(""), url);

            // Style 1 also sets two more StringTable-named flags to false; for a key already set
            // above, this later value wins.
            if (style == 1) {
                intent.setClass(context, CommonWebViewStyle1Activity.class);
                intent.putExtra(StringTable.resolveOrEmpty(""), false);
                intent.putExtra(StringTable.resolveOrEmpty(""), false);
            } else {
                String goWhere = dataObject.optString(StringTable.resolveOrEmpty(""));

                // Calling equals on the StringTable value means goWhere itself is never
                // dereferenced.
                if(StringTable.resolveOrEmpty("").equals(goWhere)) {
                    intent.putExtra(StringTable.resolveOrEmpty(""), dataObject.optString(StringTable.resolveOrEmpty("")));
                    // The detail activity class is obtained from the push service at run time, and
                    // one more data field goes along as an extra.
                    intent.setClass(context, ServiceRegistry.getService(IJPushService.class).getDetailActivity());
                } else {
                    intent.setClass(context, CommonWebViewActivity.class);
                }
            }

            // NEW_TASK was set earlier, so the passed context need not be an Activity; any failure
            // to start is caught and gives false.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
