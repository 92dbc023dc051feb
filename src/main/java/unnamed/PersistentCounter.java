package unnamed;

import com.obraren.sceneadsdk.adcore.utils.common.MmkvUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps a process-wide counter in an AtomicLong that survives restarts. It is seeded from MMKV
 * when first used and written back after each increment. The holder class creates the single
 * instance lazily, on the first getInstance call.
 */
public final class PersistentCounter {
    private final AtomicLong counter = new AtomicLong(0);

    private static final String counterKey = StringTable.resolveOrEmpty("");

    private PersistentCounter() {
        // 从MMKV中读取初始值（若不存在则为0）
        long initialValue = MmkvUtils.getMmkv(StringTable.resolveOrEmpty("")).decodeLong(StringTable.resolveOrEmpty(""), 0L);
        // If nothing is stored under the key, the default of 0L seeds the counter.
        counter.set(initialValue);
    }

    public static PersistentCounter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final PersistentCounter INSTANCE = new PersistentCounter();
    }


    public long getCount() {
        LogUtils.logd(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty("") + counter);
        return counter.get();
    }

    public void increment() {
        // incrementAndGet gives each concurrent call its own new value, which is then written
        // immediately; for example, a stored 4 becomes 5 both in memory and in MMKV.
        long newCount = counter.incrementAndGet();
        MmkvUtils.getMmkv(StringTable.resolveOrEmpty("")).encode(counterKey, newCount);
        LogUtils.logd(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty("") + newCount);
    }
}
