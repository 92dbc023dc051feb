/*
 * Counts calls to registerListener and reports the running total through the given callback, but
 * only within 24 hours of the user's attribution time; recordAd does nothing. The count survives
 * restarts: it is read from MMKV when the object is built and written back after each report. A
 * write lock covers the increment, report and save.
 */
package unnamed;

import com.tencent.mmkv.MMKV;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 展示次数统计策略，用于上报当前累计次数
 */
public class AdShowCounter implements AdShowStrategy {
    private static final String TAG = StringTable.resolveOrEmpty("");
    private static final String COUNT_ALT_KEY = StringTable.resolveOrEmpty("");
    private static final String COUNT_KEY = StringTable.resolveOrEmpty("");

    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV storage = com.obraren.sceneadsdk.adcore.utils.common.MmkvUtils.getMmkv(StringTable.resolveOrEmpty(""));

    /**
     * Restored at construction, defaulting to 0 when nothing is stored.
     */
    private int showCount = storage.getInt(StringTable.resolveOrEmpty(""), 0);

    @Override
    public void recordAd(AdLoader adLoader, ReportCallback callback) {
        // do nothing
    }

    @Override
    public int getPriority() {
        return 10030;
    }

    @Override
    public void registerListener(ReportCallback callback) {
        IUserService service = com.obraren.sceneadsdk.base.services.ServiceRegistry.getService(IUserService.class);
        if (service != null) {
            long attributionTime = service.getUserAttributionTime();
            // 86400000 ms is 24 hours. With no user service the check is skipped and the count
            // still grows.
            if (System.currentTimeMillis() - attributionTime > 86400000L) {
                LogUtils.logd(TAG, StringTable.resolveOrEmpty(""));
                return;
            }
        }

        lock.writeLock().lock();
        try {
            showCount++;
            LogUtils.logd(TAG, StringTable.resolveOrEmpty("") + showCount);
            callback.onReport(String.valueOf(showCount));
            storage.encode(COUNT_KEY, showCount);
        } finally {
            lock.writeLock().unlock();
        }
    }
}
