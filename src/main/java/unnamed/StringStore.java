/*
 * Stores one string under a fixed key in its own PrefStore file.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.vipgift.StringTable;

public class StringStore {

    private final PrefStore store;

    public StringStore() {
        this.store = new PrefStore(SceneAdCore.getContext(), StringTable.resolveOrEmpty(""));
    }

    public String getStoredString() {
        return store.getString(StringTable.resolveOrEmpty(""));
    }

    public void setStoredString(String key) {
        // The parameter named key is the value that gets written; the storage key itself is fixed.
        store.putString(StringTable.resolveOrEmpty(""), key);
    }
}
