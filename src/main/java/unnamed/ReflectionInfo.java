/*
 * Reads a static String field and calls a static no-argument int method, on classes named by
 * looked-up strings. Each returns a fallback when reflection fails.
 */
package unnamed;

import com.obraren.vipgift.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads values from other classes through reflection.
 */
public class ReflectionInfo {

    public static String readStringField() {
        String result = StringTable.resolveOrEmpty("");
        try {
            Class clazz = Class.forName(StringTable.resolveOrEmpty(""));
            Field memberField = clazz.getDeclaredField(StringTable.resolveOrEmpty(""));
            memberField.setAccessible(true);
            // get(null) works only because the field is static. On any failure the looked-up
            // default string is returned.
            result = (String) memberField.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int readIntMethod() {
        // -1 is returned when the class, the method or the call fails.
        Integer channelValue = -1;
        try {
            Class clazz = Class.forName(StringTable.resolveOrEmpty(""));
            Method method = clazz.getDeclaredMethod(StringTable.resolveOrEmpty(""));
            method.setAccessible(true);
            channelValue = (Integer) method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelValue;
    }
}
