/*
 * Uses reflection to replace a Toast's internal Handler with a HandlerWrapper around the original.
 * The static block looks up two private fields once. hookHandler then reads the first field from
 * the toast and swaps the second field inside that object.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.obraren.vipgift.StringTable;

import java.lang.reflect.Field;

/**
 * 通过反射替换Toast内部的Handler
 */

public class HandlerToast extends Toast {
    private static Field tnField;
    private static Field handlerField;

    static {
        try {
            tnField = Toast.class.getDeclaredField(StringTable.resolveOrEmpty(""));
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField(StringTable.resolveOrEmpty(""));
            handlerField.setAccessible(true);
        } catch (Exception e) {
        }
    }

    public HandlerToast(Context context) {
        super(context);
    }

    /**
     * If the static lookup failed, the fields are null. The resulting exception is caught and
     * printed here, and the toast is left unchanged.
     */
    public static void hookHandler(Toast toast) {
        try {
            Object tn = tnField.get(toast);
            Handler preHandler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new HandlerWrapper(preHandler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
