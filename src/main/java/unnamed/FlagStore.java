/*
 * Persists one boolean flag in its own PrefStore file.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.vipgift.StringTable;

public class FlagStore {

    private final PrefStore store;

    public FlagStore() {
        this.store = new PrefStore(SceneAdCore.getContext(), StringTable.resolveOrEmpty(""));
    }

    public boolean isEnabled() {
        // An absent value reads as true, so the flag counts as enabled until setEnabled stores
        // false.
        return store.getBoolean(StringTable.resolveOrEmpty(""), true);
    }

    public void setEnabled(boolean result) {
        store.putBoolean(StringTable.resolveOrEmpty(""), result);
    }
}
