/*
 * Turns a JSON object whose values are encrypted strings into a map from each key to a list of
 * four decrypted fields. parseConfigMap decrypts each value with decryptConfig, which uses
 * RSAUtils private-key decryption. It then reads four named fields from the resulting JSON through
 * parseTuple. logConfig runs the same decryption, but only in debug mode and only to print the
 * decrypted document.
 */
package unnamed;

import android.text.TextUtils;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.RSAUtils;
import com.obraren.vipgift.StringTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigParser {
    /**
     * Private key used for every value decrypted by decryptConfig.
     */
    private static final String PRIVATE_KEY = StringTable.resolveOrEmpty("");

    /**
     * 解析配置
     */
    public static Map<String, List<String>> parseConfigMap (String json) {
        // A null or empty input gives an empty map; on a JSONException, keys already processed are
        // kept and the rest are skipped.
        Map<String, List<String>> result = new HashMap<>();

        if (TextUtils.isEmpty(json)) {
            return result;
        }

        try {
            JSONObject o = new JSONObject(json);
            Iterator<String> iterator = o.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                /*
                {
                    "key":"encryptText",
                    "key":"encryptText",
                    ...
                }
                 */
                String encryptText = o.optString(key);

                /*
                {
                    "key": [value1, value2, value3, value4]
                }
                 */
                List<String> values = new ArrayList<>();
                // An empty value or a decryption that yields nothing still puts the key in the
                // map, with an empty list.
                if (!TextUtils.isEmpty(encryptText)) {
                    // 解密
                    String text = decryptConfig(encryptText);
                    if (!TextUtils.isEmpty(text)) {
                        values.addAll(parseTuple(text));
                    }
                }

                result.put(key, values);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 解密配置
     */
    public static String decryptConfig(String encryptText) {
        return RSAUtils.decryptByPrivate(encryptText, PRIVATE_KEY);
    }

    /**
     * 解析元组
     */
    private static List<String> parseTuple(String text) {
        // Either four entries, with missing fields as empty strings, or none when the decrypted
        // text is not a JSON object; optString itself does not throw.
        List<String> list = new ArrayList<>();

        try {
            JSONObject o = new JSONObject(text);
            String firstValue = o.optString(StringTable.resolveOrEmpty(""), "");
            String secondValue = o.optString(StringTable.resolveOrEmpty(""), "");
            String thirdValue = o.optString(StringTable.resolveOrEmpty(""), "");
            String fourthValue = o.optString(StringTable.resolveOrEmpty(""), "");
            list.add(firstValue);
            list.add(secondValue);
            list.add(thirdValue);
            list.add(fourthValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Each value that decrypts to text is replaced in place by its parsed JSON object; values that
     * decrypt to nothing keep their encrypted form in the printed output.
     */
    public static void logConfig(String json) {
        if (!com.obraren.sceneadsdk.adcore.core.SceneAdCore.isDebug()) {
            return;
        }

        if (TextUtils.isEmpty(json)) {
            LogUtils.logw(null, StringTable.resolveOrEmpty(""));
            return;
        }

        JSONObject o;
        try {
            o = new JSONObject(json);
            Iterator<String> iterator = o.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String encryptText = o.optString(key);

                if (!TextUtils.isEmpty(encryptText)) {
                    // 解密
                    String text = decryptConfig(encryptText);
                    if (TextUtils.isEmpty(text)) {
                        continue;
                    }
                    JSONObject jsonObject = new JSONObject(text);
                    o.put(key, jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any parse failure discards partial replacements, and an empty object is logged
            // instead.
            o = new JSONObject();
        }

        LogUtils.logi(null, StringTable.resolveOrEmpty("") + o.toString());
    }
}
