/*
 * Wraps an ad loader together with the moment it was cached, so cached loaders can be ordered and
 * checked for expiry. wrap() stamps the current elapsed-realtime clock into both this object and
 * the loader. compareTo sorts by ascending priority, then weight, then hash code. isExpired
 * measures age against the loader's expire time, which is given in minutes.
 */
package unnamed;

import android.os.SystemClock;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.vipgift.StringTable;

/**
 * 广告加载器封装类
 *
 */
public class CachedAdLoader implements Comparable<CachedAdLoader> {

    /**
     * Milliseconds from SystemClock.elapsedRealtime, which counts since boot and ignores
     * wall-clock changes, so a user changing the time does not affect expiry.
     */
    private final long cachedAt;

    // 内部loader
    public final AdLoader loader;

    @Override
    public int compareTo(CachedAdLoader o) {
        return compareByPriority(o);
    }

    private CachedAdLoader(AdLoader loader, long cachedAt) {
        this.loader = loader;
        this.cachedAt = cachedAt;
        this.loader.setCacheTime(cachedAt);
    }

    /**
     * 比较两个广告源的优先级
     *
     * @param other 被比较的对象
     * @return 比较结果
     */
    public int compareByPriority(CachedAdLoader other) {
        if (loader == other.loader) {
            return 0;
        }
        // 优先比较优先级
        if (loader.getPriority() < other.loader.getPriority()) {
            return -1;
        } else if (loader.getPriority() > other.loader.getPriority()) {
            return 1;
        }
        // 优先级相同,比较权重
        if (loader.getWeight() < other.loader.getWeight()) {
            return -1;
        } else if (loader.getWeight() > other.loader.getWeight()) {
            return 1;
        } else {
            // Priority and weight are both equal here, so the loaders' hash codes break the tie;
            // the same instance already returned 0 above.
            return Integer.compare(loader.hashCode(), other.loader.hashCode());
        }
    }

    public static CachedAdLoader wrap(AdLoader loader) {
        return new CachedAdLoader(loader, SystemClock.elapsedRealtime());
    }

    @Override
    public String toString() {
        return StringTable.resolveOrEmpty("")
                + loader.getPriority()
                + StringTable.resolveOrEmpty("")
                + loader.getWeight()
                + StringTable.resolveOrEmpty("")
                + loader.getPositionId()
                + StringTable.resolveOrEmpty("")
                + loader.getSource().getSourceType()
                + StringTable.resolveOrEmpty("")
                + loader.getEcpm() +
                '}';
    }


    /**
     * 是否过期,判断缓存的广告是否过期
     *
     * @return 是否过期
     */
    public boolean isExpired() {
        long cacheDuration = loader.getCacheExpireTime();
        // 将分钟转为毫秒
        cacheDuration = cacheDuration * 60 * 1000;
        // Example: an expire time of 30 gives 1,800,000 ms, so a loader cached at 10,000 ms
        // expires once the clock reaches 1,810,000. An expire time of 0 makes the loader expired
        // at once.
        return SystemClock.elapsedRealtime() - cachedAt >= cacheDuration;
    }
}
