/*
 * Wraps StatMessageHandler with a 15-second timer that forces a flush, and asks for an immediate
 * upload whenever an addStat leaves 20 or more stats pending.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import com.obraren.vipgift.StringTable;

public final class StatUploadScheduler implements BatchStatReporter, FlushListener, Runnable {

    private static final long DELAY_MILLIS = TimeUnit.SECONDS.toMillis(15);
    private static final int BATCH_SIZE = 20;

    private final StatMessageHandler worker;

    private Handler handler;
    private volatile boolean pending;

    /**
     * Startup order: reset and purge the store, upload anything already pending (threshold 1),
     * then arm the timer.
     */
    public StatUploadScheduler(StatSender sender) {
        worker = new StatMessageHandler(sender, this);
        handler = StatUtils.createHandler(StringTable.resolveOrEmpty(""));
        worker.init();
        worker.checkThreshold(1);
        scheduleFlush(1);
    }

    public void enqueueJson(JSONObject stat) {
        worker.enqueueJson(stat);
    }

    @Override
    public void flush() {
        worker.flush();
    }

    @Override
    public void scheduleFlush(int sequence) {
        StatUtils.log(StringTable.resolveOrEmpty("") + sequence);
        // At most one timer is armed at a time; the sequence argument is only logged.
        if (pending) return;
        pending = true;
        StatUtils.log(StringTable.resolveOrEmpty("") + sequence);
        handler.postDelayed(this, DELAY_MILLIS);
    }

    @Override
    public void run() {
        // Cleared before flushing so that MSG_FLUSH handling can arm the next timer while rows
        // remain.
        pending = false;
        worker.flush();
    }

    @Override
    public void addStat(String eventName, JSONObject content) {
        worker.addStat(eventName, content);
        // Posted after the insert, so the new stat counts toward the batch of 20.
        worker.checkThreshold(BATCH_SIZE);
        scheduleFlush(3);
    }

    public void cancelScheduled() {
        // pending stays true after cancelling, so later scheduleFlush calls return before they
        // reach the nulled handler.
        if (!pending || handler == null) return;
        handler.removeCallbacks(this);
        handler = null;
    }

}
