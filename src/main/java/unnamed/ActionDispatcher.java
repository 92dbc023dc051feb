/*
 * Routes a JSON action payload to whatever can open it. It first applies side effects from an
 * optional nested object: it stores a page URL, sets a lock-screen id for statistics and can start
 * the host app's main activity. It then tries two static methods found by reflection when the
 * class loads. If neither reports the payload handled, it passes it to FallbackOpener.
 * buildPayload produces the JSON text this path reads, and the two put-extras helpers copy
 * statistics strings into an Intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.statistics.StatisticsHelper;
import com.obraren.vipgift.StringTable;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionDispatcher {

    /**
     * Resolved once in the static initializer; stays null if the class or method cannot be found,
     * and handleAction then skips it.
     */
    private static Method sOpenMethod;

    private static Method sFallbackMethod;

    static {
        // Each lookup has its own try, so a failure in the first does not stop the second from
        // being resolved; failures are swallowed and leave the field null.
        try {
            Class cls = Class.forName(StringTable.resolveOrEmpty(""));
            sOpenMethod = cls.getMethod(StringTable.resolveOrEmpty(""),
                    Context.class, String.class);
        } catch (Exception e) {
            
        }
        try {
            Class cls = Class.forName(StringTable.resolveOrEmpty(""));
            sFallbackMethod = cls.getMethod(StringTable.resolveOrEmpty(""),
                    Context.class, String.class);
        } catch (Exception e) {
            
        }
    }


    public static void handleAction(Context context, String actionInfo) {
        try {
            JSONObject jsonObject = new JSONObject(actionInfo);

            // The nested object is optional; if it is absent, or the payload is not valid JSON,
            // these side effects are skipped but dispatch below still runs, because this catch
            // covers only this block.
            JSONObject jumpAppContent = jsonObject.optJSONObject(StringTable.resolveOrEmpty(""));
            if (jumpAppContent != null) {
                String urlPage = jumpAppContent.optString(StringTable.resolveOrEmpty(""));
                if (!TextUtils.isEmpty(urlPage)) {
                    SceneAdCore.setUrlPage(urlPage);
                }

                String lockScreenId = jumpAppContent.optString(StringTable.resolveOrEmpty(""));
                // Called even when the key is missing, so optString's empty string replaces any
                // earlier id.
                StatisticsHelper.setLockScreenId(lockScreenId);

                //是否启动应用主页
                boolean isOpenApp = jumpAppContent.optBoolean(StringTable.resolveOrEmpty(""), false);
                // Starts the main activity only when the flag is true and the core params supply
                // an activity class; FLAG_ACTIVITY_NEW_TASK lets this work when context is not an
                // Activity.
                if (isOpenApp && SceneAdCore.getParams()!= null && SceneAdCore.getParams().getMainActivityClass() != null) {
                    Intent intent = new Intent(context, SceneAdCore.getParams().getMainActivityClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } catch (Exception ignore) {
        }

        boolean handled = false;
        try {
            if (sOpenMethod != null) {
                // A null result, a non-Boolean result (the ClassCastException is caught) or a
                // thrown exception all count as not handled, so control falls through to the next
                // handler.
                Boolean result = (Boolean) sOpenMethod.invoke(null, context, actionInfo);
                handled = result != null && result;
            }
        } catch (Exception ignore) {}
        if (!handled) {
            try {
                if (sFallbackMethod != null) {
                    Boolean result = (Boolean) sFallbackMethod.invoke(null, context, actionInfo);
                    handled = result != null && result;
                }
            } catch (Exception ignore) {}
        }
        if (!handled) {
            // Last resort, reached only when both reflective handlers declined or were
            // unavailable.
            FallbackOpener.open(context, actionInfo);
        }
    }

    public static void putJsonExtras(Intent intent, JSONObject adStatInfo) {
        if (intent != null && adStatInfo != null) {
            intent.putExtra(StringTable.resolveOrEmpty(""), adStatInfo.optString(StringTable.resolveOrEmpty("")));
        }
    }

    public static void putStringExtras(Intent intent, String adStatInfo, String sdkExtra) {
        if (intent != null && !TextUtils.isEmpty(adStatInfo)) {
            intent.putExtra(StringTable.resolveOrEmpty(""), adStatInfo);
            if (!TextUtils.isEmpty(sdkExtra)) {
                intent.putExtra(StringTable.resolveOrEmpty(""), sdkExtra);
            }
        }
    }

    /**
     * 动态组装 actionInfo JSON
     */
    public static String buildPayload(String typeTaskFlag, String intentJsonText) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringTable.resolveOrEmpty(""), typeTaskFlag);
            // If intentJsonText is not valid JSON, the exception is printed and the returned text
            // holds only the flag entry.
            json.put(StringTable.resolveOrEmpty(""), new JSONObject(intentJsonText));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
