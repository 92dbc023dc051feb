/*
 * Persists a JSONObject as its toString text under one key in a PrefStore file, and parses the
 * text back on every read.
 */
package unnamed;

import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.vipgift.StringTable;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonStore {

    private final PrefStore store;

    public JsonStore() {
        this.store = new PrefStore(SceneAdCore.getContext(), StringTable.resolveOrEmpty(""));
    }

    /**
     * 获取配置
     */
    public JSONObject getJsonConfig() {
        String cacheConfig = store.getString(StringTable.resolveOrEmpty(""));
        JSONObject cacheConfigJson = null;
        // When no text is stored, a new empty object is returned.
        if(TextUtils.isEmpty(cacheConfig)){
            cacheConfigJson = new JSONObject();
        }else {
            try {
                cacheConfigJson = new JSONObject(cacheConfig);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
       return cacheConfigJson;
    }

    /**
     * 设置配置
     */
    public void setJsonConfig(JSONObject jsonObjectCache) {
        // The argument must not be null; the new text replaces any earlier value.
        store.putString(StringTable.resolveOrEmpty(""), jsonObjectCache.toString());
    }
}
