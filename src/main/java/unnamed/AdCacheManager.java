/*
 * Keeps one ready ad loader per ad position id, so callers can take a preloaded ad instead of
 * loading it on demand. preload goes into the synchronized preloadInternal. That method skips
 * positions that already hold an unexpired loader or are already loading, and queues the request
 * once five loads are in flight. Otherwise it starts an AdWorker whose listener stores the
 * loader's cache copy with a timestamp. Each completion, success or failure, clears the in-flight
 * marker, drains the pending queue and may refresh expired entries through preloadAllCached. init
 * fetches the remote config and preloads its listed positions; takeLoader hands a cached loader
 * out and removes it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.config.data.ConfigBean;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 预加载
 */
public class AdCacheManager {
    private static final String TAG = StringTable.resolveOrEmpty("");

    /**
     * Cached loaders keyed by ad position id; written only on a successful load, and removed by
     * takeLoader or releaseLoader.
     */
    private ConcurrentMap<String, AdLoader> loaderCache = new ConcurrentHashMap<>();
    /**
     * Load completion time per position id, read by isExpired to decide whether a cached loader is
     * still usable.
     */
    private ConcurrentMap<String, Long> loadTimeMap = new ConcurrentHashMap<>();
    /**
     * Requests currently loading; add, remove and the duplicate scan take the lock, and its size
     * is what caps concurrent loads at MAX_LOADING_COUNT.
     */
    private volatile Set<SceneAdRequest> loadingRequests = new HashSet<>();
    private static volatile AdCacheManager instance;
    // 添加过期时间（45分钟）
    private static long cacheExpiryMillis = TimeUnit.MINUTES.toMillis(45);
    // 读写锁保证线程安全
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    // 上次预加载执行时间
    private volatile long lastPreloadTime;

    // 队列：超出并发数的请求依次加载，避免同时发起大量请求
    private Queue<SceneAdRequest> pendingRequests = new LinkedBlockingQueue<>();
    /**
     * Once five requests are in flight, any further request waits in pendingRequests instead of
     * starting.
     */
    private static final int MAX_LOADING_COUNT = 5;

    private AdCacheManager() {
    }

    /**
     * Lazy singleton with double-checked locking; the volatile field lets other threads see a
     * fully constructed instance.
     */
    public static AdCacheManager getInstance() {
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager();
                }
            }
        }

        return instance;
    }

    /**
     * 设置缓存过期时间
     */
    public void setCacheExpiry(int minutes) {
        // The field is static, so the new period applies to every later check, including loaders
        // already cached, and also to the preloadAllCached throttle; for example, after
        // setCacheExpiry(10), a loader cached 12 minutes ago counts as expired.
        cacheExpiryMillis = TimeUnit.MINUTES.toMillis(minutes);
    }

    /**
     * A position with no recorded load time counts as expired; with the default 45 minutes, a
     * loader cached at 0 is fresh at 2,699,000 ms and expired at 2,700,000 ms because the test is
     * >=.
     */
    private boolean isExpired(String key) {
        Long loadTime = loadTimeMap.get(key);
        if (loadTime == null) {
            return true;
        } else {
            return System.currentTimeMillis() - loadTime >= cacheExpiryMillis;
        }
    }

    /**
     * Matches on position id rather than object identity, so two different request objects for the
     * same position count as one load.
     */
    private boolean isRequestLoading(SceneAdRequest request) {
        lock.readLock().lock();
        try {
            for (SceneAdRequest r : loadingRequests) {
                if (r.getAdPositionId().equals(request.getAdPositionId())) {
                    return true;
                }
            }

            return false;
        } finally {
            lock.readLock().unlock();
        }
    }

    private void addLoading(SceneAdRequest request) {
        lock.writeLock().lock();
        try {
            loadingRequests.add(request);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Matches are collected first and removed afterwards, so the HashSet is not modified while it
     * is being iterated; every in-flight entry with this position id is removed.
     */
    private void removeLoading(String key) {
        lock.writeLock().lock();
        try {
            List<SceneAdRequest> l = new ArrayList<>();
            for (SceneAdRequest r : loadingRequests) {
                if (r.getAdPositionId().equals(key)) {
                    l.add(r);
                }
            }

            loadingRequests.removeAll(l);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 预加载广告并缓存
     */
    public void preload(Activity activity, SceneAdRequest request) {
        preloadInternal(activity, request, false);
    }

    /**
     * Bails out with a warning when there is no usable activity; preload always passes false for
     * isForceCache, which is only forwarded into AdWorkerParams.
     */
    public synchronized void preloadInternal(Activity activity, SceneAdRequest request, boolean isForceCache) {
        if (activity == null || activity.getApplicationContext() == null) {
            LogUtils.logw(null, StringTable.resolveOrEmpty(""));
            return;
        }

        // The request must be non-null; its position id is the key for the cache, the timestamps
        // and the in-flight check.
        final String key = request.getAdPositionId();
        AdLoader loader = loaderCache.get(key);
        boolean cacheExpired = false;
        // A stale loader is treated like a missing one, so an expired entry is loaded again rather
        // than kept.
        if (loader == null || isExpired(key)) {
            cacheExpired = true;
        }

        if (!cacheExpired) {
            LogUtils.logv(TAG, StringTable.resolveOrEmpty("") + key);
            return;
        }

        // 是否正在加载
        if (isRequestLoading(request)) {
            LogUtils.logv(TAG, StringTable.resolveOrEmpty("") + key);
            return;
        }

        // 控制最大并发数
        if (loadingRequests.size() >= MAX_LOADING_COUNT) {
            enqueue(request);
            LogUtils.logv(TAG, StringTable.resolveOrEmpty("") + key);
            return;
        }

        LogUtils.logv(TAG, StringTable.resolveOrEmpty("") + key);

        AdWorkerParams params = new AdWorkerParams();
        params.setUseCache(true);
        params.setForceCache(isForceCache);

        final AdWorker worker = new AdWorker(activity, request, params);
        worker.setAdListener(new com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                // Only the successful loader's cache copy is stored, stamped with the current
                // time, so expiry counts from load completion, not from the request.
                AdLoader l = worker.getSucceedLoader();

                if (l != null) {
                    loaderCache.put(key, l.toCache());
                    loadTimeMap.put(key, System.currentTimeMillis());
                    LogUtils.logv(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty("") + key);
                }

                // 移除加载中
                removeLoading(key);

                // 预加载下一个
                loadNextPending();

                // Runs last, after the in-flight marker is cleared and the queue drained, because
                // preloadAllCached returns early while either is non-empty.
                preloadAllCached();
            }

            // A failure stores nothing, so the position stays uncached and the next preload of it
            // starts a new load.
            @Override
            public void onAdFailed(String msg) {
                // 移除加载中
                removeLoading(key);

                // 预加载下一个
                loadNextPending();

                // 加载失败
                LogUtils.loge(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty("") + key);

                preloadAllCached();
            }
        });

        // The request is marked in flight before load() starts, so a completion callback that
        // arrives during or after load() finds the marker and clears it.
        addLoading(request);
        worker.load();
    }

    private void enqueue(SceneAdRequest request) {
        pendingRequests.add(request);
    }

    private void loadNextPending() {
        // Queued requests need a top activity to load; with none, they stay queued until a later
        // completion tries again.
        Activity activity = com.obraren.sceneadsdk.adcore.core.SceneAdCore.getTopActivity();
        if (activity != null) {
            SceneAdRequest request;
            // The loop ends when five loads are in flight or the queue is empty; each preload may
            // add to loadingRequests, which is what stops it, and requests with a blank position
            // id are dropped.
            while (loadingRequests.size() < MAX_LOADING_COUNT && (request = pendingRequests.poll()) != null) {
                if (!TextUtils.isEmpty(request.getAdPositionId())) {
                    preload(activity, request);
                }
            }
        }
    }

    /**
     * A null or empty list does nothing; each id is wrapped in a new SceneAdRequest and goes
     * through the normal preload checks.
     */
    public void preloadPositions(Activity activity, List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        for (String positionId : list) {
            preload(activity, new SceneAdRequest(positionId));
        }
    }

    public void init(Context context) {
        // Stamping the time here delays the first preloadAllCached sweep until one full expiry
        // period after init.
        lastPreloadTime = System.currentTimeMillis();

        // A failed config request is ignored, so nothing is preloaded until another init call.
        com.obraren.sceneadsdk.adcore.config.ConfigController.getInstance(context).requestConfig(new com.obraren.sceneadsdk.base.net.NetCallback() {
            @Override
            public void onSuccess(Object data) {
                // Assumes the callback delivers a ConfigBean; any other type would throw
                // ClassCastException here.
                handleConfig((ConfigBean) data);
            }

            @Override
            public void onFail(String message) {

            }

            private void handleConfig(ConfigBean data) {
                if (data != null) {
                    final List<String> list = data.getCachePositionList();

                    // The preload pass is handed to ThreadHelper.runAsync instead of running
                    // inside the config callback, and only when the config lists at least one
                    // position.
                    if (list != null && !list.isEmpty()) {
                        // 异步处理预加载
                        ThreadHelper.runAsync(new Runnable() {
                            @Override
                            public void run() {
                                preloadCached(list);
                            }
                        });
                    }
                }
            }

            private void preloadCached(List<String> list) {
                Activity activity = com.obraren.sceneadsdk.adcore.core.SceneAdCore.getTopActivity();
                if (activity != null) {
                    preloadPositions(activity, list);
                }
            }
        });
    }

    /**
     * Returns the cached loader only when it exists and is unexpired, without removing it, so
     * repeated calls return the same object.
     */
    public AdLoader getLoader(String key) {
        AdLoader loader = loaderCache.get(key);
        boolean cacheExpired = false;
        if (loader == null || isExpired(key)) {
            cacheExpired = true;
        }

        if (!cacheExpired) {
            return loader;
        }

        return null;
    }

    /**
     * After the freshness check, remove atomically takes whatever is mapped at that moment, so two
     * concurrent callers cannot both receive the same entry.
     */
    public AdLoader takeLoader(String key) {
        if (key == null) {
            return null;
        }

        final AdLoader loader = getLoader(key);
        if (loader != null) {
            return loaderCache.remove(key);
        }
        return null;
    }

    /**
     * The cache entry is dropped only if it is the very instance passed in, so a newer loader
     * stored for the key in the meantime stays.
     */
    public void releaseLoader(String key, AdLoader loader) {
        if (loaderCache.get(key) == loader) {
            loaderCache.remove(key);
        }
    }

    /**
     * Sweeps only when one full expiry period has passed since the last sweep and nothing is
     * loading or queued; for example, with 45 minutes after init at minute 0, a completion at
     * minute 50 with empty queues proceeds. Each expired key is then reloaded using the request
     * held by its own cached loader.
     */
    private void preloadAllCached() {
        // 防止频繁执行
        long curTime = System.currentTimeMillis();
        if (curTime - lastPreloadTime < cacheExpiryMillis || loadingRequests.size() != 0 || pendingRequests.size() != 0) {
            return;
        }

        LogUtils.logi(TAG, StringTable.resolveOrEmpty(""));

        // The sweep time is updated before the loop, so completions of loads started below cannot
        // trigger another sweep within the same period.
        lastPreloadTime = curTime;

        for (String key : loaderCache.keySet()) {
            AdLoader l = loaderCache.get(key);
            if (l == null || isExpired(key)) {
                Activity activity = com.obraren.sceneadsdk.adcore.core.SceneAdCore.getTopActivity();
                if (activity != null) {
                    AdLoader loader = loaderCache.get(key);
                    if (loader != null) {
                        preload(activity, loader.getSceneAdRequest());
                    }
                }
            }
        }
    }
}
