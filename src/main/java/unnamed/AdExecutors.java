/*
 * Provides one process-wide, lazily created thread pool for background work. getInstance builds
 * the single AdExecutors under a lock on the class. getTaskPool then builds one TaskPool, sized
 * from the CPU core count, under a separate lock. The TaskPool creates its ThreadPoolExecutor only
 * on the first execute call, and every pool thread comes from the shared factory, which numbers
 * threads in creation order.
 */
package unnamed;

import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.vipgift.StringTable;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 全局线程池
 */

public class AdExecutors {

    /**
     * Volatile so that the unlocked null test in getInstance sees a fully constructed object
     * published by another thread.
     */
    private static volatile AdExecutors instance;

    private volatile TaskPool taskPool;

    private final Byte[] poolLock = new Byte[0];

    public static AdExecutors getInstance() {
        if (instance == null) {
            synchronized (AdExecutors.class) {
                if (instance == null) {
                    instance = new AdExecutors();
                }
            }
        }
        return instance;
    }

    private AdExecutors() {
    }

    public TaskPool getTaskPool() {
        if (taskPool == null) {
            synchronized (poolLock) {
                if (taskPool == null) {
                    // Example: with 4 cores the pool gets 5 core threads and at most 9 threads,
                    // and idle non-core threads are reclaimed after 30,000 ms.
                    int coreSize = Machine.getNumberOfCPUCores();
                    taskPool = new TaskPool(coreSize + 1, coreSize * 2 + 1, 30 * 1000);
                }
            }
        }
        return taskPool;
    }


    public static class TaskPool {
        private volatile ThreadPoolExecutor executor;
        private int corePoolSize;
        private int maxPoolSize;
        private long keepAliveMillis;

        TaskPool(int corePoolSize, int maxPoolSize, long keepAliveMillis) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveMillis = keepAliveMillis;
        }

        /**
         * Synchronized so that concurrent first calls create only one executor. The queue holds
         * 128 tasks; once the maximum number of threads is busy and the queue is full,
         * DiscardOldestPolicy drops the oldest queued task to admit the new one.
         */
        public synchronized void execute(final Runnable runnable) {
            if (executor == null) {
                executor = new ThreadPoolExecutor(
                        corePoolSize, maxPoolSize, keepAliveMillis, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(128), THREAD_FACTORY,
                        new ThreadPoolExecutor.DiscardOldestPolicy());
            }
            executor.execute(runnable);
        }

        /**
         * remove only affects tasks still waiting in the queue. Before the first execute the
         * executor is null, so the call does nothing.
         */
        public synchronized void cancel(Runnable runnable) {
            if (runnable != null && executor != null && !executor.isShutdown() && !executor.isTerminated()) {
                executor.remove(runnable);
            }
        }
    }

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            {
                // Each name is the StringTable string followed by a counter that starts at 1, so
                // the first thread ends in 1 and the second in 2.
                return new Thread(r, StringTable.resolveOrEmpty("") + threadCount.getAndIncrement());
            }
        }
    };
}
