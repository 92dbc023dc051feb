/*
 * Runs all database work for queued stats on its own looper thread, so inserts, deletions and
 * uploads execute one at a time in the order they are posted. Callers post one of four message
 * kinds. Before each message is handled, the code tries once to wrap the Room invalidation
 * tracker's runnable by reflection, and a locked database makes the message be reposted after a
 * delay. A flush counts pending rows; at or above the threshold it claims a batch in a transaction
 * and passes it to the StatBuffer.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.os.Handler;
import android.os.Message;

import androidx.room.InvalidationTracker;

import com.obraren.sceneadsdk.base.net.ResponseUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.cache.repository.Stat;
import com.obraren.sceneadsdk.statistics.cache.repository.StatRepository;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import com.obraren.vipgift.StringTable;

final class StatMessageHandler implements Handler.Callback, Callable<List<Stat>> {

    private static final int MSG_INIT = 0x65;
    private static final int MSG_INSERT = 0x66;
    private static final int MSG_FLUSH = 0x67;
    private static final int MSG_SAVE_STAT = 0x68;

    private final Handler handler;
    private final StatBuffer cache;
    private final FlushListener listener;
    private volatile boolean hookInstalled;

    StatMessageHandler(StatSender sender, FlushListener listener) {
        this.hookInstalled = false;
        this.cache = new StatBuffer(sender);
        this.listener = listener;
        // Each instance starts its own HandlerThread with this object as the callback, so every
        // message is handled there rather than on the caller's thread.
        this.handler = StatUtils.createHandlerThread(StringTable.resolveOrEmpty(""), this);
    }

    void init() {
        Message msg = handler.obtainMessage(MSG_INIT);
        handler.sendMessage(msg);
    }

    void enqueueJson(JSONObject stat) {
        JSONObject msg = ResponseUtils.unwrap(stat);
        Message message = handler.obtainMessage(MSG_INSERT, msg);
        handler.sendMessage(message);
    }

    void flush() {
        // A threshold of 0 lets any nonzero pending count pass the check in dispatchMessage, so
        // flush uploads whenever at least one stat is pending.
        checkThreshold(0);
    }

    void checkThreshold(int threshold) {
        Message msg = handler.obtainMessage(MSG_FLUSH, threshold);
        handler.sendMessage(msg);
    }

    void addStat(String eventName, JSONObject content) {
        Stat stat = StatUtils.createStat(eventName, content);
        Message message = handler.obtainMessage(MSG_SAVE_STAT, stat);
        handler.sendMessage(message);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false in every path, so Handler then runs its own handleMessage, which does
        // nothing for the plain Handler built by StatUtils.
        if (msg == null) {
            return false;
        }
        installTransactionHook();
        try {
            dispatchMessage(msg);
        } catch (SQLiteDatabaseLockedException e) {
            retryMessage(msg, e);
        }
        return false;
    }

    @Override
    public List<Stat> call() throws Exception {
        StatRepository.dao().purge();
        List<Stat> stats;
        try {
            stats = StatRepository.dao().loadPending();
        } catch (Exception ex) {
            stats = new ArrayList<>();
            LogUtils.loge(StringTable.resolveOrEmpty(""), ex);
        }
        List<String> sessionIds = new ArrayList<>();
        if (stats.isEmpty()) {
            return stats;
        }
        for (Stat stat : stats) {
            sessionIds.add(stat.sessionId);
        }
        StatRepository.dao().markUploading(sessionIds);
        return stats;
    }

    // Wraps the tracker's internal Runnable (looked up by reflection) so its exceptions are logged instead of crashing
    private void installTransactionHook() {
        if (hookInstalled) {
            return;
        }
        try {
            InvalidationTracker tracker = StatRepository.database().getInvalidationTracker();
            Field field = tracker.getClass().getDeclaredField(StringTable.resolveOrEmpty(""));
            field.setAccessible(true);
            Runnable original = (Runnable) field.get(tracker);
            // A null runnable returns early with hookInstalled still false, as does any reflection
            // failure caught below, so the wrap is attempted again before the next message.
            if (original == null) {
                return;
            }
            Runnable wrapped = new Runnable() {
                @Override
                public void run() {
                    try {
                        original.run();
                    } catch (Exception ex) {
                        LogUtils.loge(StringTable.resolveOrEmpty(""), ex);
                    }
                }
            };
            field.set(tracker, wrapped);
            hookInstalled = true;
        } catch (Exception ex) {
            LogUtils.loge(StringTable.resolveOrEmpty(""), ex);
        }
    }

    private void dispatchMessage(Message message) {
        Object payload = message.obj;
        switch (message.what) {
            case MSG_INIT: {
                // Reset and purge run before the checkThreshold(1) message that the scheduler
                // posts right after init, because the looper handles messages in order.
                StatRepository.dao().reset();
                StatRepository.dao().purge();
                StatUtils.log(StringTable.resolveOrEmpty(""));
                break;
            }
            case MSG_INSERT: {
                // After a retry the payload arrives wrapped in RetryMessage, so each case unwraps
                // it before casting.
                JSONObject raw = payload instanceof RetryMessage ? (JSONObject) ((RetryMessage) payload).payload : (JSONObject) payload;
                List<String> sessionIds = StatUtils.parseSessionIds(raw);
                if (sessionIds != null && !sessionIds.isEmpty()) {
                    StatRepository.dao().removeUploaded(sessionIds);
                    StatUtils.log(StringTable.resolveOrEmpty("") + sessionIds);
                }
                break;
            }
            case MSG_FLUSH: {
                StatUtils.log(StringTable.resolveOrEmpty(""));
                int threshold = payload instanceof RetryMessage ? (int) ((RetryMessage) payload).payload : (int) payload;
                int pendingCount = 0;
                try {
                    pendingCount = StatRepository.dao().countPending();
                } catch (Exception ex) {
                    LogUtils.loge(StringTable.resolveOrEmpty(""), ex);
                }
                // Any pending rows ask the listener for a timed flush, even below the threshold.
                // With threshold 20 and 7 pending, nothing uploads now, but scheduleFlush(2)
                // arranges a later threshold-0 flush that will upload them.
                if (listener != null && pendingCount != 0) {
                    listener.scheduleFlush(2);
                }
                if (pendingCount != 0 && pendingCount >= threshold) {
                    List<Stat> stats = StatRepository.database().runInTransaction(this);
                    cache.upload(stats);
                    StatUtils.log(StringTable.resolveOrEmpty("") + stats);
                }
                break;
            }
            case MSG_SAVE_STAT: {
                Stat stat = payload instanceof RetryMessage ? (Stat) ((RetryMessage) payload).payload : (Stat) payload;
                StatRepository.dao().insert(stat);
                StatUtils.log(StringTable.resolveOrEmpty("") + stat);
                break;
            }
        }
    }

    private void retryMessage(Message message, SQLiteDatabaseLockedException e) {
        Object payload = message.obj;
        // On the first lock the message is wrapped and resent after 3000 ms. A wrapped message
        // with attempts equal to 1 first ends any open transaction and is resent after 5000 ms,
        // and any other attempt count rethrows.
        if (payload instanceof RetryMessage) {
            if (((RetryMessage) payload).attempts == 1) {
                if (StatRepository.database().inTransaction()) {
                    StatRepository.database().endTransaction();
                }
                LogUtils.logd(StringTable.resolveOrEmpty(""),
                        StringTable.resolveOrEmpty(""));
                // the message being handled is still in use, so a copy is sent
                handler.sendMessageDelayed(Message.obtain(message), 5000);
            } else {
                throw e;
            }
        } else {
            RetryMessage retry = new RetryMessage();
            retry.attempts = 1;
            retry.payload = payload;
            // The wrapper is stored in the original message before copying, so the delayed copy
            // carries it, and a further lock on that copy takes the 5000 ms branch.
            message.obj = retry;
            LogUtils.logd(StringTable.resolveOrEmpty(""),
                    StringTable.resolveOrEmpty(""));
            handler.sendMessageDelayed(Message.obtain(message), 3000);
        }
    }

    private static class RetryMessage {
        Object payload;
        int attempts;
    }

}
