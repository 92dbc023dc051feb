/*
 * Sends work to the main thread, to a lazily started background HandlerThread, or to the
 * AdExecutors task pool. Handlers are created on first use and kept in static fields. The removal
 * methods act only when their handler already exists. Every entry point ignores a null runnable.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.obraren.vipgift.StringTable;

/**
 * 描述：线程助手类，统一主线程/后台线程调度与任务派发入口。
 */
public class ThreadHelper {

    private static Handler mainHandler;
    private static Handler backgroundHandler;
    private static HandlerThread backgroundThread;

    /**
     * If alwaysPost is false and the caller is already on the main thread, the task runs inline
     * and synchronously. Otherwise it is queued on the main looper.
     */
    public static void postToMain(Runnable runnable, boolean alwaysPost) {
        if (runnable == null) {
            return;
        }

        if (mainHandler == null) {
            // Creation is checked again under the class lock, so callers racing on the first use
            // share one handler.
            synchronized (ThreadHelper.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        if (Looper.myLooper() == Looper.getMainLooper() && !alwaysPost) {
            runnable.run();
            return;
        }

        mainHandler.post(runnable);
    }

    /**
     * Always queues, even on the main thread, so the task runs after the current message instead
     * of re-entering the caller.
     */
    public static void runOnMain(Runnable runnable) {
        postToMain(runnable, true);
    }

    public static void postDelayedToMain(Runnable runnable, long delayedMillis) {
        if (runnable == null) {
            return;
        }

        ensureMainHandler();

        mainHandler.postDelayed(runnable, delayedMillis);
    }

    /**
     * Synchronized on the class, the same lock that postToMain's creation block uses, so the two
     * paths create at most one handler.
     */
    private static synchronized void ensureMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static void runAsync(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        AdExecutors.getInstance().getTaskPool().execute(runnable);
    }

    public static void postDelayedToBackground(Runnable runnable, long delayedMillis) {
        if (runnable == null) {
            return;
        }

        ensureBackgroundHandler();

        backgroundHandler.postDelayed(runnable, delayedMillis);
    }

    /**
     * Starts the background thread once. Nothing in this class quits its looper, so it keeps
     * running.
     */
    private static void ensureBackgroundHandler() {
        if (backgroundHandler == null) {
            synchronized (ThreadHelper.class) {
                if (backgroundHandler == null) {
                    backgroundThread = new HandlerThread(StringTable.decode(""));
                    backgroundThread.start();
                    backgroundHandler = new Handler(backgroundThread.getLooper());
                }
            }
        }
    }

    public static void removeFromBackground(Runnable runnable) {
        if (runnable != null && backgroundHandler != null) {
            backgroundHandler.removeCallbacks(runnable);
        }
    }

    public static void removeFromMain(Runnable runnable) {
        if (runnable != null && mainHandler != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }

}
