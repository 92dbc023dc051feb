/*
 * A request gate that remembers, per calendar day, which uuids had a qualifying result.
 * recordResult adds a uuid when a matching-status result carries event code 20001 and a token
 * equal to expectedValue, and removes it on any other matching-status result. checkAllowed returns
 * 5 only for non-instant, non-video requests whose token is in the allow list, whose uuid is in
 * today's set, and that pass a random percent draw; otherwise it returns 0. The set is cleared
 * whenever the day of year changes.
 */
package unnamed;

import android.text.TextUtils;

import com.obraren.vipgift.StringTable;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 抽样拦截器实现
 *
 * 按自然日记录满足条件的 key；对允许列表内的 token，
 * 若该 key 当天已被记录，则按 samplePercent 的概率返回 5，否则返回 0
 */
public class SampledDailyInterceptor implements AdRequestGate {
    /**
     * Compared with adEventType in recordResult; only results carrying this code mark a uuid.
     */
    private final int eventType = 20001;
    private final String expectedValue = StringTable.resolveOrEmpty("");
    /**
     * -1 means no day has been seen yet, so the first check records today without clearing
     * anything.
     */
    private int lastDay = -1;
    private Set<String> seenKeys = new HashSet<>();
    private boolean enabled = false;
    private int samplePercent;
    private java.util.List<String> allowedKeys;

    /**
     * Enabling depends only on the allow list being non-null and non-empty. With samplePercent 0
     * the gate is enabled, yet checkAllowed still always returns 0.
     */
    public void setConfig(int samplePercent, java.util.List<String> allowedKeys) {
        this.samplePercent = samplePercent;
        this.allowedKeys = allowedKeys;
        this.enabled = allowedKeys != null && !allowedKeys.isEmpty();
        String allowStr = allowedKeys != null ? allowedKeys.toString() : StringTable.resolveOrEmpty("");
        DebugLogger.getInstance().log(
            StringTable.resolveOrEmpty(""),
            new StringBuilder()
                .append(StringTable.resolveOrEmpty("")).append(samplePercent)
                .append(StringTable.resolveOrEmpty("")).append(allowStr)
                .append(StringTable.resolveOrEmpty("")).append(StringTable.resolveOrEmpty(this.enabled ? "" : ""))
                .append(StringTable.resolveOrEmpty("")).toString()
        );
    }

    @Override
    public int checkAllowed(String uuid, String eventType, String token, boolean isInstant, boolean isVideo) {
        if (!enabled) {
            return 0;
        }
        if (!StringTable.resolveOrEmpty("").equals(eventType)) {
            return 0;
        }

        // 仅管理允许列表内的 token
        if (isInstant || isVideo || TextUtils.isEmpty(token) || allowedKeys == null || !allowedKeys.contains(token)) {
            return 0;
        }

        resetIfNewDay();
        String key = normalizeKey(uuid);
        // Only uuids marked by recordResult since the last day change can pass.
        boolean seen = seenKeys.contains(key);

        if (!seen) {
            return 0;
        }

        // nextInt(100) yields 0 to 99. With samplePercent 30, draws 0 to 29 return 5 (30 in 100)
        // and draws 30 to 99 return 0; a value of 100 or more always passes.
        int draw = new Random().nextInt(100);
        if (draw >= samplePercent) {
            DebugLogger.getInstance().log(
                    StringTable.resolveOrEmpty(""),
                    StringTable.resolveOrEmpty("") + uuid
            );
            return 0;
        }

        DebugLogger.getInstance().log(
                StringTable.resolveOrEmpty(""),
                StringTable.resolveOrEmpty("") + uuid
        );
        return 5;
    }

    /**
     * Intentionally empty: request records never change the per-day set.
     */
    @Override
    public void recordRequest(String uuid, String eventType, String status) {
    }

    @Override
    public void recordResult(String eventType, String uuid, String statusType, int adEventType, String token) {
        if (!enabled) {
            return;
        }
        if (!StringTable.resolveOrEmpty("").equals(statusType)) {
            return;
        }

        resetIfNewDay();

        // A later matching-status result without this code and token falls into the else branch
        // and unmarks the uuid, so only the latest result counts.
        if (adEventType == this.eventType && expectedValue.equals(token)) {
            if (seenKeys.add(normalizeKey(uuid))) {
                DebugLogger.getInstance().log(
                        StringTable.resolveOrEmpty(""),
                        StringTable.resolveOrEmpty("") + uuid + "   " + eventType
                );
            }
        }
        else {
            if (seenKeys.remove(normalizeKey(uuid))) {
                DebugLogger.getInstance().log(
                        StringTable.resolveOrEmpty(""),
                        StringTable.resolveOrEmpty("") + uuid + "   " + eventType + adEventType + "  " + token
                );
            }
        }
    }

    private void resetIfNewDay() {
        // Only the day-of-year number is compared, so the set clears on the first gated call after
        // midnight.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (lastDay == -1) {
            lastDay = today;
            return;
        }
        if (lastDay != today) {
            seenKeys.clear();
            lastDay = today;
        }
    }

    /**
     * The key is the uuid exactly as passed, so differently formatted uuids are distinct entries.
     */
    private String normalizeKey(String uuid) {
        return uuid;
    }
}
