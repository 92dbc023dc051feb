/*
 * Builds one JSON payload per kind of event and records it through StatisticsController under a
 * looked-up event name. Every public method follows the same steps: resolve keys from StringTable,
 * put values as strings, catch JSONException, then record anyway. A failed put therefore sends a
 * partial payload rather than nothing. All payloads carry Build.VERSION.SDK_INT, and all except
 * reportMap carry ReflectionInfo.readIntMethod. Some add the reflected string field or fixed
 * looked-up strings.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.adcore.ad.controller.StatisticsController;
import com.obraren.vipgift.StringTable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds JSON statistics events and hands them to the statistics manager.
 */
public class StatReporter {

    /**
     * Reports the given number, the SDK level, the map as JSON and the reflected string value
     */
    public static void reportMap(Context context, int value, Map<String, Boolean> map) {
        final String k1 = StringTable.resolveOrEmpty("");
        final String k2 = StringTable.resolveOrEmpty("");
        final String k3 = StringTable.resolveOrEmpty("");
        final String k4 = StringTable.resolveOrEmpty("");
        final String eventName = StringTable.resolveOrEmpty("");
        JSONObject msg = new JSONObject();

        try {
            // This reporter sends the caller's value instead of the reflected int. Numbers are
            // stored as decimal strings, e.g. 7 becomes "7".
            msg.put(k2, String.valueOf(value));
            msg.put(k3, String.valueOf(Build.VERSION.SDK_INT));
            // The map is copied into a JSONObject and stored as its serialized text. Receivers see
            // a string such as {"a":true} rather than a nested object.
            JSONObject jo = new JSONObject(map);
            msg.put(k4, jo.toString());
            msg.put(k1, ReflectionInfo.readStringField());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even after a JSONException, so any keys put before the failure are still
        // recorded.
        StatisticsController.getInstance(context).recordEvent(eventName, msg);
    }

    /**
     * Reports the reflected values, the SDK level and the given text
     */
    public static void reportString(Context context, String text) {
        final String k1 = StringTable.resolveOrEmpty("");
        final String k2 = StringTable.resolveOrEmpty("");
        final String k3 = StringTable.resolveOrEmpty("");
        final String k4 = StringTable.resolveOrEmpty("");
        final String eventName = StringTable.resolveOrEmpty("");
        JSONObject msg = new JSONObject();

        try {
            // The reflected int is -1 whenever its lookup fails, so a reflection failure shows up
            // here as "-1".
            msg.put(k2, String.valueOf(ReflectionInfo.readIntMethod()));
            msg.put(k3, String.valueOf(Build.VERSION.SDK_INT));
            // This falls back to ReflectionInfo's default string when reflection fails.
            msg.put(k1, ReflectionInfo.readStringField());
            // With Android's org.json, putting a null value removes the key, so a null text leaves
            // k4 out of the payload.
            msg.put(k4, text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsController.getInstance(context).recordEvent(eventName, msg);
    }

    /**
     * Reports the reflected values, the SDK level and the given text (different event key)
     */
    public static void reportEvent(Context context, String text) {
        final String k1 = StringTable.resolveOrEmpty("");
        final String k2 = StringTable.resolveOrEmpty("");
        final String k3 = StringTable.resolveOrEmpty("");
        final String k4 = StringTable.resolveOrEmpty("");
        final String eventName = StringTable.resolveOrEmpty("");
        JSONObject msg = new JSONObject();

        try {
            msg.put(k2, String.valueOf(ReflectionInfo.readIntMethod()));
            msg.put(k3, String.valueOf(Build.VERSION.SDK_INT));
            msg.put(k1, ReflectionInfo.readStringField());
            msg.put(k4, text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsController.getInstance(context).recordEvent(eventName, msg);
    }

    /**
     * Reports the reflected int value and the SDK level with one fixed value
     */
    public static void reportBasic(Context context) {
        final String k2 = StringTable.resolveOrEmpty("");
        final String k3 = StringTable.resolveOrEmpty("");
        final String k4 = StringTable.resolveOrEmpty("");
        final String eventName = StringTable.resolveOrEmpty("");
        JSONObject msg = new JSONObject();

        try {
            msg.put(k2, String.valueOf(ReflectionInfo.readIntMethod()));
            msg.put(k3, String.valueOf(Build.VERSION.SDK_INT));
            // The third value is a fixed looked-up string, not caller data, so every reportBasic
            // call sends the same k4.
            msg.put(k4, StringTable.resolveOrEmpty(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsController.getInstance(context).recordEvent(eventName, msg);
    }

    /**
     * Reports the concatenated URLs of a plugin list
     */
    public static void reportPlugins(Context context, List<PluginListBean> plugins) {
        StringBuilder sb = new StringBuilder();
        // A null plugin list throws NullPointerException here, before any event is recorded.
        for (PluginListBean plugin : plugins) {
            sb.append(plugin.getUrl());
            // The separator follows every URL, including the last. URLs a and b with separator S
            // give aSbS, and an empty list gives an empty string.
            sb.append(StringTable.resolveOrEmpty(""));
        }
        final String k2 = StringTable.resolveOrEmpty("");
        final String k3 = StringTable.resolveOrEmpty("");
        final String k4 = StringTable.resolveOrEmpty("");
        final String eventName = StringTable.resolveOrEmpty("");
        JSONObject msg = new JSONObject();

        try {
            msg.put(k2, String.valueOf(ReflectionInfo.readIntMethod()));
            msg.put(k3, String.valueOf(Build.VERSION.SDK_INT));
            // A fixed looked-up prefix is prepended to the joined URLs.
            msg.put(k4, StringTable.resolveOrEmpty("") + sb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsController.getInstance(context).recordEvent(eventName, msg);
    }

    /**
     * Reports two string lists joined into one value
     */
    public static void reportLists(Context context, List<String> first, List<String> second) {
        final String k2 = StringTable.resolveOrEmpty("");
        final String k3 = StringTable.resolveOrEmpty("");
        final String k4 = StringTable.resolveOrEmpty("");
        final String eventName = StringTable.resolveOrEmpty("");
        // Both lists are joined before the try, so joinList is the only place where null lists are
        // handled.
        String firstText = joinList(first);
        String secondText = joinList(second);
        JSONObject msg = new JSONObject();

        try {
            msg.put(k2, String.valueOf(ReflectionInfo.readIntMethod()));
            msg.put(k3, String.valueOf(Build.VERSION.SDK_INT));
            // The layout is prefix, first list text, middle string, second list text. A null or
            // empty list contributes nothing in its slot.
            String value = StringTable.resolveOrEmpty("") + firstText + StringTable.resolveOrEmpty("") + secondText;
            msg.put(k4, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsController.getInstance(context).recordEvent(eventName, msg);
    }

    /**
     * Joins a list into a string array literal, tolerant of null
     */
    private static String joinList(List<String> list) {
        // Arrays.toString yields bracketed, comma-and-space separated text, e.g. [a, b] for the
        // list a, b. A null element prints as null, and a null or empty list gives an empty
        // string.
        return (list != null && list.size() > 0) ? Arrays.toString(list.toArray(new String[0])) : "";
    }

    /**
     * Reports the reflected int value and the SDK level with two fixed values
     */
    public static void reportSimple(Context context) {
        final String k2 = StringTable.resolveOrEmpty("");
        final String k3 = StringTable.resolveOrEmpty("");
        final String k4 = StringTable.resolveOrEmpty("");
        final String k5 = StringTable.resolveOrEmpty("");
        final String eventName = StringTable.resolveOrEmpty("");
        JSONObject msg = new JSONObject();

        try {
            msg.put(k2, String.valueOf(ReflectionInfo.readIntMethod()));
            msg.put(k3, String.valueOf(Build.VERSION.SDK_INT));
            // k4 and k5 get fixed looked-up strings, so only the reflected int and the SDK level
            // vary between calls.
            msg.put(k4, StringTable.resolveOrEmpty(""));
            msg.put(k5, StringTable.resolveOrEmpty(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsController.getInstance(context).recordEvent(eventName, msg);
    }

    /**
     * Reports the joined plugin URLs together with two fixed values
     */
    public static void reportPluginsDetail(Context context, List<PluginListBean> plugins) {
        // The URLs are joined as in reportPlugins, but stored without the prefix under their own
        // key k6.
        StringBuilder sb = new StringBuilder();
        for (PluginListBean plugin : plugins) {
            sb.append(plugin.getUrl());
            sb.append(StringTable.resolveOrEmpty(""));
        }
        final String k2 = StringTable.resolveOrEmpty("");
        final String k3 = StringTable.resolveOrEmpty("");
        final String k4 = StringTable.resolveOrEmpty("");
        final String k5 = StringTable.resolveOrEmpty("");
        final String k6 = StringTable.resolveOrEmpty("");
        final String eventName = StringTable.resolveOrEmpty("");
        JSONObject msg = new JSONObject();

        try {
            msg.put(k2, String.valueOf(ReflectionInfo.readIntMethod()));
            msg.put(k3, String.valueOf(Build.VERSION.SDK_INT));
            msg.put(k4, StringTable.resolveOrEmpty(""));
            msg.put(k5, StringTable.resolveOrEmpty(""));
            msg.put(k6, sb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsController.getInstance(context).recordEvent(eventName, msg);
    }

    /**
     * Reports a joined string list plus a value that depends on the flag
     */
    public static void reportListFlag(Context context, List<String> list, boolean flag) {
        StringBuilder sb = new StringBuilder();
        // Each string is followed by the separator, so the list x, y becomes xSyS with separator
        // S. A null list throws NullPointerException at this loop, so nothing is recorded.
        for (String s : list) {
            sb.append(s);
            sb.append(StringTable.resolveOrEmpty(""));
        }
        String extraValue = "";
        // extraValue is non-empty only when flag is false and the list has elements. For example,
        // flag true or an empty list sends an empty string under k7.
        if (!flag) {
            if (list != null && list.size() > 0) {
                extraValue = StringTable.resolveOrEmpty("");
            }
        }
        final String k2 = StringTable.resolveOrEmpty("");
        final String k3 = StringTable.resolveOrEmpty("");
        final String k4 = StringTable.resolveOrEmpty("");
        final String k5 = StringTable.resolveOrEmpty("");
        final String k6 = StringTable.resolveOrEmpty("");
        final String k7 = StringTable.resolveOrEmpty("");
        final String eventName = StringTable.resolveOrEmpty("");
        JSONObject msg = new JSONObject();

        try {
            msg.put(k2, String.valueOf(ReflectionInfo.readIntMethod()));
            msg.put(k3, String.valueOf(Build.VERSION.SDK_INT));
            msg.put(k4, StringTable.resolveOrEmpty(""));
            msg.put(k5, StringTable.resolveOrEmpty(""));
            msg.put(k6, sb.toString());
            msg.put(k7, extraValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsController.getInstance(context).recordEvent(eventName, msg);
    }

    /**
     * Reports the reflected int value and the SDK level with three fixed values
     */
    public static void reportMinimal(Context context) {
        final String k2 = StringTable.resolveOrEmpty("");
        final String k3 = StringTable.resolveOrEmpty("");
        final String k4 = StringTable.resolveOrEmpty("");
        final String k5 = StringTable.resolveOrEmpty("");
        final String k6 = StringTable.resolveOrEmpty("");
        final String eventName = StringTable.resolveOrEmpty("");
        JSONObject msg = new JSONObject();

        try {
            msg.put(k2, String.valueOf(ReflectionInfo.readIntMethod()));
            msg.put(k3, String.valueOf(Build.VERSION.SDK_INT));
            // Apart from the reflected int and the SDK level, every value is a fixed looked-up
            // string, so repeated calls differ only in those two.
            msg.put(k4, StringTable.resolveOrEmpty(""));
            msg.put(k5, StringTable.resolveOrEmpty(""));
            msg.put(k6, StringTable.resolveOrEmpty(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsController.getInstance(context).recordEvent(eventName, msg);
    }

    /**
     * Reports the reflected int value, the SDK level, two fixed values and the given text
     */
    public static void reportStringDetail(Context context, String text) {
        final String k2 = StringTable.resolveOrEmpty("");
        final String k3 = StringTable.resolveOrEmpty("");
        final String k4 = StringTable.resolveOrEmpty("");
        final String k5 = StringTable.resolveOrEmpty("");
        final String k6 = StringTable.resolveOrEmpty("");
        final String eventName = StringTable.resolveOrEmpty("");
        JSONObject msg = new JSONObject();

        try {
            msg.put(k2, String.valueOf(ReflectionInfo.readIntMethod()));
            msg.put(k3, String.valueOf(Build.VERSION.SDK_INT));
            msg.put(k4, StringTable.resolveOrEmpty(""));
            msg.put(k5, StringTable.resolveOrEmpty(""));
            // text is the only caller-supplied value. A null text drops k6 from the payload under
            // org.json's put rules.
            msg.put(k6, text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsController.getInstance(context).recordEvent(eventName, msg);
    }
}
