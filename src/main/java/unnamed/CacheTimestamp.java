/*
 * Keeps one timestamp in its own PrefStore file, mirrored in a field, and reports a fixed cache
 * duration of 30 seconds.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.vipgift.StringTable;

public class CacheTimestamp {
    private static final int CACHE_DURATION_MS = 30 * 1000;// 缓存时间30秒

    private final PrefStore store;

    private long cachedTime = 0;

    public CacheTimestamp() {
        this.store = new PrefStore(SceneAdCore.getContext(), StringTable.resolveOrEmpty(""));
    }

    /**
     * 存储时间戳
     */
    public void setCachedTime(long cachedTime) {
        store.putLong(StringTable.resolveOrEmpty(""), cachedTime);
        this.cachedTime = cachedTime;
    }

    public long getCachedTime() {
        // The stored value is reread whenever the field is more than 30000 ms older than now.
        // Because the field starts at 0, the first call always reads the store, and a stored value
        // older than 30 s is reread on every call.
        if (System.currentTimeMillis() - cachedTime > CACHE_DURATION_MS) {
            cachedTime = store.getLong(StringTable.resolveOrEmpty(""));
        }
        return cachedTime;
    }

    /**
     * 获取缓存时长
     */
    public long getCacheDuration() {
        return CACHE_DURATION_MS;
    }
}
