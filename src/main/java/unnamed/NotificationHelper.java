/*
 * Checks whether the app may post notifications and opens a settings screen where that can be
 * changed. The check takes one of three paths by SDK level. The settings intent takes one of four
 * shapes, and a matching device model is tested before any SDK level.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.obraren.vipgift.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationHelper {
    /**
     * These name an AppOpsManager method and a static field, both looked up by reflection in
     * isNotificationEnabled on releases below N.
     */
    private static final String checkOpMethodName = StringTable.resolveOrEmpty("");
    private static final String opFieldName = StringTable.resolveOrEmpty("");
    /**
     * 判断该应用是否允许发送通知
     * 7.0以下通过AppOpsManager反射判断
     */
    public static boolean isNotificationEnabled(Context context) {
        // AppOpsManager exists only from KITKAT, so older releases report notifications as
        // allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {//7.0以下
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(StringTable.resolveOrEmpty(""));
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpMethod = appOpsClass.getMethod(checkOpMethodName, Integer.TYPE, Integer.TYPE,
                        String.class);
                Field opField = appOpsClass.getDeclaredField(opFieldName);
                // The field is static, so the argument to get is ignored. Its int value is the
                // operation code passed to the reflected method.
                int value = (int) opField.get(Integer.class);
                // The method is called with (op, uid, package). A result of 0, which is
                // AppOpsManager.MODE_ALLOWED, means allowed, and any other mode means blocked.
                return ((int) checkOpMethod.invoke(mAppOps, value, uid, pkg) == 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any reflection failure, such as a missing method or field, is treated as
            // notifications being disabled.
            return false;
        } else {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            return notificationManagerCompat.areNotificationsEnabled();
        }
    }

    /**
     * 跳转到通知设置界面
     */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        // This flag is needed because the Context may not be an Activity, and starting an activity
        // from outside one requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The model check comes first, so a matching device gets the data-URI form whatever its
        // SDK level.
        if (isTargetModel()) {
            intent.setAction(StringTable.resolveOrEmpty(""));
            intent.setData(Uri.fromParts(StringTable.resolveOrEmpty(""), context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(StringTable.resolveOrEmpty(""));
            intent.putExtra(StringTable.resolveOrEmpty(""), context.getPackageName());
            intent.putExtra(StringTable.resolveOrEmpty(""), context.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(StringTable.resolveOrEmpty(""));
            intent.putExtra(StringTable.resolveOrEmpty(""), context.getPackageName());
            intent.putExtra(StringTable.resolveOrEmpty(""), context.getApplicationInfo().uid);
        } else {
            intent.setAction(StringTable.resolveOrEmpty(""));
            intent.setData(Uri.fromParts(StringTable.resolveOrEmpty(""), context.getPackageName(), null));
        }
        context.startActivity(intent);
    }

    public static boolean isTargetModel() {
        return StringTable.resolveOrEmpty("").equals(Build.MODEL);
    }
}
