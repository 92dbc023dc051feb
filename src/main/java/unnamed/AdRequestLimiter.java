/*
 * Limits non-preload ad requests for one scene and one ad source over a sliding time window.
 * recordRequest marks a position-and-scene key as pending, and recordResult turns a pending key
 * into a completion timestamp. checkAllowed first drops timestamps older than the window. It
 * returns 6 once completions in the window plus pending keys reach maxCount; otherwise, or when
 * limiting is off, it returns 0.
 */
package unnamed;

import android.os.SystemClock;

import com.obraren.vipgift.StringTable;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 *  流控
 */
public class AdRequestLimiter implements AdRequestGate {
    private int windowSeconds = 0;
    private int maxCount = 0;
    /**
     * Position-and-scene keys awaiting a result; a repeated request for the same key counts only
     * once.
     */
    private Set pendingKeys = new HashSet();
    /**
     * Completion times from elapsedRealtime in milliseconds, oldest first, so the clock is
     * unaffected by wall-clock changes.
     */
    private LinkedList<Long> timestamps = new LinkedList();
    private boolean enabled = false;

    public AdRequestLimiter() {
    }

    public void setLimits(int windowSeconds, int maxCount) {
        this.windowSeconds = windowSeconds;
        this.maxCount = maxCount;
        // A zero or negative value for either limit switches limiting off, and every check then
        // returns 0.
        this.enabled = windowSeconds > 0 && maxCount > 0;
        DebugLogger.getInstance().log(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty("") + windowSeconds + StringTable.resolveOrEmpty("") + maxCount + StringTable.resolveOrEmpty("") + StringTable.resolveOrEmpty(this.enabled ? "" : "") + StringTable.resolveOrEmpty(""));
    }

    @Override
    public int checkAllowed(String adPosition, String scene, String adSource, boolean isPreload, boolean isForceCache) {
        if (!this.enabled) {
            return 0;
        } else if (!StringTable.resolveOrEmpty("").equals(scene)) {
            return 0;
        } else if (isPreload) {
            return 0;
        } else {
            this.trimExpired();
            // For example, with maxCount 3 and a 60-second window, two completions in the last
            // minute plus one pending key give a total of 3, which is at least 3, so 6 is
            // returned.
            int total = this.timestamps.size() + this.pendingKeys.size();
            StringBuffer info = new StringBuffer(StringTable.resolveOrEmpty(""));
            if (total >= this.maxCount) {
                info.append(StringTable.resolveOrEmpty(""));
                DebugLogger.getInstance().log(StringTable.resolveOrEmpty(""), info.toString());
                return 6;
            } else {
                DebugLogger.getInstance().log(StringTable.resolveOrEmpty(""), info.toString());
                return 0;
            }
        }
    }

    @Override
    public void recordRequest(String adPosition, String scene, String adSource) {
        if (!this.enabled) {
            return;
        }

        if (!StringTable.resolveOrEmpty("").equals(adSource)) {
            return;
        }

        String key = this.buildKey(adPosition, scene);
        this.pendingKeys.add(key);
    }

    @Override
    public void recordResult(String adPosition, String scene, String adSource, int reqType, String extra) {
        if (!this.enabled) {
            return;
        }

        if (!StringTable.resolveOrEmpty("").equals(adSource)) {
            return;
        }

        String key = this.buildKey(adPosition, scene);
        // Only a result whose key was recorded as a request adds a timestamp; an unmatched result
        // is ignored.
        if (this.pendingKeys.remove(key)) {
            this.timestamps.offer(SystemClock.elapsedRealtime());
        }
    }

    private void trimExpired() {
        // Timestamps are appended in time order, so trimming stops at the first one still inside
        // the window.
        for(Long oldest = this.timestamps.peekFirst(); oldest != null && SystemClock.elapsedRealtime() - oldest >= this.windowSeconds * 1000; oldest = this.timestamps.peekFirst()) {
            this.timestamps.poll();
        }

    }

    private String buildKey(String adPosition, String scene) {
        return adPosition + StringTable.resolveOrEmpty("") + scene;
    }

}
