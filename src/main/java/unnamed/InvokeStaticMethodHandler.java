/*
 * Calls a static method through reflection, passing the current Activity, a URL and a method
 * string from the action's data object. The class and method names both come from StringTable. If
 * the context is not an Activity, the error is logged and recorded as a statistics event instead.
 * A missing class gets its own log line in the catch.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.adcore.ad.controller.StatisticsController;
import com.obraren.vipgift.StringTable;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class InvokeStaticMethodHandler extends ActionHandler {

    @Override
    public boolean handle(Context context, String dataJson) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(dataJson);
            String actionType = jsonObject.optString(StringTable.resolveOrEmpty(""));
            // dataObject is read before the type check but used only after it; if it is null, the
            // later optString throws and the catch returns false.
            JSONObject dataObject = jsonObject.optJSONObject(StringTable.resolveOrEmpty(""));

            if(TextUtils.isEmpty(actionType) || !actionType.equals(StringTable.resolveOrEmpty(""))) {
                return false;
            }

            // The target takes an Activity, so a plain Context cannot be passed on; this branch
            // logs, records the event and still returns true.
            if (!(context instanceof Activity)) {
                String errorMsg = StringTable.resolveOrEmpty("");
                LogUtils.loge(null, errorMsg);

                JSONObject logJson = new JSONObject();
                // The event payload holds a fixed StringTable pair plus the error message. A
                // JSONException here is printed, and the event is still recorded with whatever was
                // put.
                try {
                    logJson.put(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty(""));
                    logJson.put(StringTable.resolveOrEmpty(""), errorMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                StatisticsController.getInstance(context).recordEvent(StringTable.resolveOrEmpty(""), logJson);

                return true;
            }

            String httpUrl = dataObject.optString(StringTable.resolveOrEmpty(""));
            String method = dataObject.optString(StringTable.resolveOrEmpty(""));

            //通过反射调用指定类的静态方法
            Class clazz =  Class.forName(StringTable.resolveOrEmpty(""));
            // getDeclaredMethod finds only a method declared on that class with exactly the
            // parameters (Activity, String, String); setAccessible lets a non-public one be
            // called.
            Method m = clazz.getDeclaredMethod(StringTable.resolveOrEmpty(""), Activity.class, String.class, String.class);
            m.setAccessible(true);
            m.invoke(null, (Activity) context, httpUrl, method); //调用静态函数不需要指定调用对象
            return true;
        } catch (Exception e) {
            e.printStackTrace();

            // Only a missing class gets its own log line; a missing method, or an exception thrown
            // inside the target and wrapped by invoke, is just printed.
            if (e instanceof ClassNotFoundException) {
                String errorMsg = StringTable.resolveOrEmpty("");
                LogUtils.loge(null, errorMsg);
            }
        }

        return false;
    }
}
