/*
 * Counts shown ads of position types 6 and 4 and reports each new total as a string through the
 * callback. The total is kept in MMKV so it survives restarts. The constructor reads the stored
 * count once, and recordAd increments it under a write lock, so concurrent calls report distinct,
 * consecutive values.
 */
package unnamed;

import com.tencent.mmkv.MMKV;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.utils.common.MmkvUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdEcpmCounter implements AdShowStrategy {
    
    private static final String LOG_TAG = StringTable.resolveOrEmpty("");
    private static final String DEFAULT_KEY = StringTable.resolveOrEmpty("");
    private static final String KEY_COUNT = StringTable.resolveOrEmpty("");
    
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV store;
    private int count;

    public AdEcpmCounter() {
        store = MmkvUtils.getMmkv(StringTable.resolveOrEmpty(""));
        // Starts from 0 when nothing has been stored yet.
        count = store.getInt(StringTable.resolveOrEmpty(""), 0);
    }

    @Override
    public void recordAd(AdLoader adLoader, ReportCallback callback) {
        if (adLoader == null) {
            return;
        }
        
        int positionType = adLoader.getPositionType();
        // Other position types are ignored: the count is unchanged and the callback is not called.
        if (positionType != 6 && positionType != 4) {
            return;
        }
        
        lock.writeLock().lock();
        try {
            count++;
            String positionId = adLoader.getPositionId();
            LogUtils.logd(LOG_TAG, StringTable.resolveOrEmpty("") + positionId);
            LogUtils.logd(LOG_TAG, StringTable.resolveOrEmpty("") + count);
            // For example, a stored count of 4 makes the next qualifying ad report "5" here and
            // then store 5.
            callback.onReport(String.valueOf(count));
            store.encode(KEY_COUNT, count);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public int getPriority() {
        // Fixed value; AdEcpmReporter returns 7.
        return 5;
    }

    @Override
    public void registerListener(ReportCallback callback) {
    }
}
