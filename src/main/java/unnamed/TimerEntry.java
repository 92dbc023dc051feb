/*
 * Measures elapsed time with SystemClock.elapsedRealtime and adds to elapsed only while running.
 * refresh is the only place time is added, and pause, save and check each call it first. enabled
 * gates start, and disable pauses before clearing it. check stops the timer once elapsed reaches a
 * positive interval.
 */
package unnamed;

import android.os.SystemClock;

/**
 * 描述：定时器条目，按间隔计时，记录运行状态、累计时长与分段。
 */
public class TimerEntry {

    long interval;
    long startTime;
    long elapsed;
    long savedElapsed;
    int laps;
    boolean running;
    boolean enabled = true;

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** 开始计时 */
    public void start() {
        if (enabled && !running) {
            running = true;
            startTime = SystemClock.elapsedRealtime();
        }
    }

    /** 暂停，累计已走的时长 */
    public void pause() {
        if (running) {
            refresh();
            running = false;
        }
    }

    public void resume() {
        start();
    }

    public void stop() {
        pause();
    }

    /** 清零时长与分段 */
    public void reset() {
        elapsed = 0;
        laps = 0;
        // reset does not touch running, so a running timer keeps counting from this moment.
        startTime = SystemClock.elapsedRealtime();
    }

    /** 记一个分段 */
    public void lap() {
        laps++;
    }

    public void clear() {
        laps = 0;
    }

    /** 停止并清零 */
    public void cancel() {
        // elapsed is zeroed without a refresh, so the span since the last refresh is dropped
        // rather than counted.
        running = false;
        elapsed = 0;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        pause();
        enabled = false;
    }

    public void flush() {
        refresh();
    }

    /** 把运行中走过的时长计入累计时长 */
    public void refresh() {
        if (running) {
            long now = SystemClock.elapsedRealtime();
            elapsed += now - startTime;
            // Moving startTime to now stops later refreshes from counting the same span twice. For
            // example, starting at 0 and refreshing at 100 and then at 250 adds 100 and then 150.
            startTime = now;
        }
    }

    /** 恢复到上次保存的时长 */
    public void restore() {
        elapsed = savedElapsed;
    }

    public void save() {
        refresh();
        savedElapsed = elapsed;
    }

    public void close() {
        cancel();
    }

    /** 到达间隔后停止计时 */
    public void check() {
        refresh();
        // An interval of zero or less never stops the timer.
        if (interval > 0 && elapsed >= interval) {
            stop();
        }
    }

    public void release() {
        cancel();
    }
}
