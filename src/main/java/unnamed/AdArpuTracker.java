/*
 * Keeps a running per-day total of ad eCPM values and turns it into a day ARPU figure that is
 * reported through a ReportCallback and persisted in MMKV. recordAd hands the loader's values to
 * requestArpu, which passes a non-zero eCPM straight on and resolves a zero one from server
 * config, first by source type and position id, then by position type. The result reaches
 * updateAccumulated, which adds it under a write lock, recomputes, reports and saves. Config is
 * fetched through AdArpuController, merged into two in-memory maps and cached in MMKV for use when
 * a fetch fails. One shared instance is reached through getInstance.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 广告每日 ARPU 统计策略
 *
 */
public class AdArpuTracker implements AdShowStrategy {
    private static final String TAG = StringTable.resolveOrEmpty("");

    private static final String CONFIG_KEY = StringTable.resolveOrEmpty("");
    private static final String LAST_DATE_KEY = StringTable.resolveOrEmpty("");
    private static final String STATE_KEY = StringTable.resolveOrEmpty("");
    private static final String ECPM_KEY = StringTable.resolveOrEmpty("");

    /**
     * Source type mapped to position id mapped to eCPM text, filled by applyConfig. Entries are
     * added or overwritten but never removed in this class, so the map only grows across fetches.
     */
    private final Map<String, Map<String, String>> adConfigs = new HashMap<>();
    /**
     * Position type mapped to eCPM text, consulted when no source and position entry matches.
     */
    private final Map<Integer, String> fallbackEcpms = new HashMap<>();
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * -1 until a config fetch succeeds. After that it is 0 if the fetch finished before 12:12
     * local time, otherwise the fetch time in milliseconds. findCachedArpu skips its daily refresh
     * while this is -1.
     */
    private long lastRefreshTime = -1;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(StringTable.resolveOrEmpty(""), Locale.getDefault());
    private final MMKV storage = com.obraren.sceneadsdk.adcore.utils.common.MmkvUtils.getMmkv(StringTable.resolveOrEmpty(""));
    /**
     * Minute past 12 o'clock after which a new day's config refresh may start, fixed per instance
     * from the Android ID.
     */
    private final int refreshMinute;
    /**
     * Running state for the current day, restored in the constructor and rewritten on every
     * update; lastDate holds the day of the last update in dateFormat's pattern.
     */
    private int showCount = 0;
    private BigDecimal accumulativeEcpm;
    private BigDecimal cacheDayArpu;
    private String lastDate;

    /**
     * Private, so instances come only from SingletonHolder. Restores the day's counters from MMKV
     * when a stored state parses. The stored date is kept, so a stale day is cleared by the first
     * update rather than here.
     */
    private AdArpuTracker() {
        String stateJson = storage.getString(StringTable.resolveOrEmpty(""), null);
        if (!TextUtils.isEmpty(stateJson)) {
            CacheState state = JSON.parseObject(stateJson, CacheState.class);
            if (state != null) {
                showCount = state.showCount;
                accumulativeEcpm = new BigDecimal(state.accumulativeEcpm);
                cacheDayArpu = new BigDecimal(state.dayArpu);
                lastDate = state.lastDate;
            }
        }

        // With no stored state the totals start at zero.
        if (accumulativeEcpm == null) {
            accumulativeEcpm = new BigDecimal(0);
        }

        if (cacheDayArpu == null) {
            cacheDayArpu = new BigDecimal(0);
        }

        // 根据 AndroidId 分散每台设备刷新配置的分钟数（12~21）
        String androidId = Machine.getAndroidId(com.obraren.sceneadsdk.adcore.core.SceneAdCore.getContext());
        // hashCode % 10 lies in -9..9, so after abs and +12 the minute is 12..21. A hash of -37
        // gives -7, then 7, then minute 19; a null ID gives minute 12.
        refreshMinute = Math.abs((androidId != null ? androidId.hashCode() : 0) % 10) + 12;
    }

    /**
     * 投递一次广告的 ARPU 统计
     */
    @Override
    public void recordAd(AdLoader adLoader, ReportCallback callback) {
        // A null loader is dropped without calling the callback.
        if (adLoader == null) {
            return;
        }
        recordEcpm(adLoader.getPositionType(), adLoader.getSource().getSourceType(), adLoader.getPositionId(), adLoader.getEcpm(), callback);
    }

    /**
     * 通过 ecpm 和广告位置类型 获取 ARPU，并且进行上报
     */
    private void recordEcpm(int positionType, String sourceType, String positionId, double ecpm, ReportCallback callback) {
        // The lambda may run at once or later, after a config fetch, so updateAccumulated can run
        // on another thread.
        requestArpu(positionType, sourceType, positionId, ecpm, arpu ->updateAccumulated(positionId, callback, arpu));
    }

    /**
     * 上报 ecpm 统计信息
     */
    private void updateAccumulated(String positionId, ReportCallback callback, BigDecimal arpu) {
        // The write lock makes reset, add, report and save one step, so two shows finishing
        // together cannot lose an addition.
        lock.writeLock().lock();

        try {
            LogUtils.logd(TAG, StringTable.resolveOrEmpty("") + positionId);
            LogUtils.logd(TAG, StringTable.resolveOrEmpty("") + arpu);

            //如果是第二天的第一次展示，重置缓存数据
            if (!isToday(lastDate)) {
                // isToday is also false for a null or empty date, so the first update after
                // install starts from zero too.
                showCount = 0;
                accumulativeEcpm = new BigDecimal(0);
                cacheDayArpu = new BigDecimal(0);
            }

            LogUtils.logd(TAG, StringTable.resolveOrEmpty("") + showCount);
            LogUtils.logd(TAG, StringTable.resolveOrEmpty("") + accumulativeEcpm.toString());
            LogUtils.logd(TAG, StringTable.resolveOrEmpty("") + cacheDayArpu.toString());

            // 将 ECPM 叠加
            showCount++;
            // The added value is the loader's own eCPM or, when that was zero, the configured one,
            // or zero when neither exists.
            accumulativeEcpm = accumulativeEcpm.add(arpu);

            LogUtils.logd(TAG, StringTable.resolveOrEmpty("") + showCount);
            LogUtils.logd(TAG, StringTable.resolveOrEmpty("") + accumulativeEcpm.toString());

            // 计算 ARPU
            BigDecimal newDayArpu = accumulativeEcpm.multiply(BigDecimal.valueOf(100))
                    .divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            // newDayArpu is the sum times 100 over 1000, a tenth of it, kept to 3 decimals and
            // rounded up. A sum of 12.34 gives 1.234, and a sum of 0.0001 gives 0.00001, rounded
            // up to 0.001.
            LogUtils.logd(TAG, StringTable.resolveOrEmpty("") + newDayArpu.toString());
            //只在首次记录的当天上报
            if (checkDailyFlag()) {
                LogUtils.logd(TAG, StringTable.resolveOrEmpty(""));
                // compareTo ignores scale, so 1.2 and 1.200 count as equal and are not reported
                // again. A first show of a new day whose value is zero matches the reset zero and
                // is not reported.
                if (newDayArpu.compareTo(cacheDayArpu) != 0) {
                    LogUtils.logd(TAG, StringTable.resolveOrEmpty(""));
                    if (callback != null) {
                        callback.onReport(newDayArpu.toString());
                    }
                }
            } else {
                // Days other than the first recorded one land here: totals still accumulate and
                // are saved, but nothing is reported.
                LogUtils.logd(TAG, StringTable.resolveOrEmpty(""));
            }
            LogUtils.logd(TAG, StringTable.resolveOrEmpty(""));
            // 更新每日 ARPU
            cacheDayArpu = newDayArpu;
            // Stamping today's date keeps the next update on the same day from resetting the
            // totals.
            lastDate = dateFormat.format(System.currentTimeMillis());
            // 保存
            String stateJson = CacheState.serialize(showCount, accumulativeEcpm.toString(), cacheDayArpu.toString(),lastDate);
            // Saved as CacheState JSON inside the lock, so the stored copy matches the fields just
            // set.
            storage.putString(STATE_KEY, stateJson);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 判断今天是否为首次记录的日期，首次调用时记录当天日期
     *
     * @return true:是，false：不是
     */
    private boolean checkDailyFlag() {
        // The stored date is written only when absent, so it stays fixed at the day of the first
        // call and this returns true only on that day.
        String dailyDate = storage.getString(LAST_DATE_KEY, null);
        if (TextUtils.isEmpty(dailyDate)) {
            storage.putString(LAST_DATE_KEY, dateFormat.format(System.currentTimeMillis()));
            return true;
        }
        return dailyDate.equals(dateFormat.format(System.currentTimeMillis()));
    }

    /**
     * 判断是否是今天
     *
     * @param otherDate 需要判断的日期
     * @return true:是今天，false：不是今天
     */
    private boolean isToday(String otherDate) {
        // Null or empty means no update has been recorded, which the caller treats as a new day.
        if (TextUtils.isEmpty(otherDate)) {
            return false;
        }
        return otherDate.equals(dateFormat.format(System.currentTimeMillis()));
    }

    /**
     * 请求 ARPU，如果 ecpm 不为 0，则直接返回，否则从缓存或者网络请求
     */
    public void requestArpu(int positionType, String sourceType, String positionId, double ecpm, ResultCallback callback) {
        // Only an exact 0.0 counts as missing. Any other eCPM, negative included, is passed on as
        // BigDecimal.valueOf(ecpm); for example, 35.6 becomes 35.6.
        if (ecpm == 0) {
            // needRequest is false, so an empty cache does not start the early refresh. A miss
            // instead falls through to a fetch whose callback looks again.
            BigDecimal arpu = findCachedArpu(positionType, sourceType, positionId, false);
            if (arpu != null) {
                callback.result(arpu);
            } else {
                fetchConfig(new com.obraren.sceneadsdk.base.net.NetCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer state) {
                        BigDecimal arpu = findCachedArpu(positionType, sourceType, positionId, false);
                        if (arpu != null) {
                            callback.result(arpu);
                        } else {
                            // A fetched config with no matching entry yields zero, the same as a
                            // failed fetch, so the caller's callback is always invoked.
                            callback.result(BigDecimal.valueOf(0));
                        }
                    }

                    @Override
                    public void onFail(String data) {
                        callback.result(BigDecimal.valueOf(0));
                    }
                });
            }
        } else {
            callback.result(BigDecimal.valueOf(ecpm));
        }
    }

    /**
     * Returns the configured eCPM for source type plus position id, else for position type, else
     * null. With needRequest set and no config loaded, it starts a fetch and returns null without
     * waiting for it.
     */
    private BigDecimal findCachedArpu(int positionType, String sourceType, String positionId, boolean needRequest) {
        // 如果本地没有缓存，则从网络请求
        if (needRequest && adConfigs.isEmpty() && fallbackEcpms.isEmpty()) {
            refreshConfig();
            return null;
        }
        // 从后台刷新配置
        if (lastRefreshTime != -1 && !com.obraren.sceneadsdk.base.utils.DayUtils.isSameDay(lastRefreshTime, System.currentTimeMillis())
                && (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 12
                || Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 12
                && Calendar.getInstance().get(Calendar.MINUTE) >= refreshMinute)) {
            // Reached once a fetch has succeeded, the last one was on an earlier day, and the
            // local time is at or past 12:refreshMinute. With minute 19, 12:18 does not refresh
            // but 12:19 and 13:00 do. A lastRefreshTime of 0 is never the same day, so a config
            // fetched before 12:12 is fetched again once that time passes. The fetch is
            // asynchronous, so this lookup still uses the current maps.
            refreshConfig();
        }
        // 先按广告源和广告位读取 ECPM
        if (!adConfigs.isEmpty() && adConfigs.containsKey(sourceType)) {
            // A source with no entry for this position falls through to the position-type lookup.
            Map<String, String> ecpms = adConfigs.get(sourceType);
            if (ecpms != null) {
                String ecpm = ecpms.get(positionId);
                if (ecpm != null) {
                    return new BigDecimal(ecpm);
                }
            }
        }
        // 如果没有再从广告类型里读取
        if (!fallbackEcpms.isEmpty() && fallbackEcpms.containsKey(positionType)) {
            String ecpm = fallbackEcpms.get(positionType);
            if (ecpm != null) {
                return new BigDecimal(ecpm);
            }
        }
        // null tells requestArpu to fetch config and look again, and tells getArpu's caller that
        // nothing is configured yet.
        return null;
    }

    /**
     * 获取广告位配置的 ARPU，本地没有配置时刷新配置并返回 null
     */
    public BigDecimal getArpu(int positionType, String sourceType, String positionId) {
        // Unlike requestArpu, this returns at once; with no config loaded the result is null while
        // a fetch runs in the background.
        return findCachedArpu(positionType, sourceType, positionId, true);
    }

    public BigDecimal getCacheDayArpu() {
        // Value from the last update, read without the lock. Before any update today it may still
        // hold an earlier day's figure.
        return cacheDayArpu;
    }

    public interface ResultCallback {
        void result(BigDecimal arpu);
    }

    @Override
    public int getPriority() {
        return 10;
    }

    @Override
    public void registerListener(ReportCallback callback) {
        // do nothing
    }

    private static class SingletonHolder {
        /**
         * JVM class initialisation builds the instance once, on the first getInstance call.
         */
        private static final AdArpuTracker INSTANCE = new AdArpuTracker();
    }

    /**
     * Persisted shape of the running state. The JSON names are what stored data uses, so renaming
     * them would leave earlier saves unread. dayArpu and lastDate are stored under the names given
     * here, which differ from the field names.
     */
    private static class CacheState {
        @JSONField(name = "currentAdShowCount")
        public int showCount;

        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;

        @JSONField(name = "accumulativeARPU")
        public String dayArpu;

        @JSONField(name = "cacheDayARPU")
        public String lastDate;

        public static String serialize(int showCount, String accumulativeEcpm, String dayArpu,String lastDate) {
            CacheState state = new CacheState();
            state.showCount = showCount;
            state.accumulativeEcpm = accumulativeEcpm;
            state.dayArpu = dayArpu;
            state.lastDate = lastDate;
            return JSON.toJSONString(state);
        }
    }

    public static AdArpuTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Starts a fetch with no callback; its result only changes the maps and the cached JSON.
     */
    public void refreshConfig() {
        fetchConfig(null);
    }

    /**
     * On success the config is merged into the maps and cached in MMKV. On failure the last cached
     * config is merged instead, and only when there is none does the callback hear of the failure.
     */
    private void fetchConfig(com.obraren.sceneadsdk.base.net.NetCallback<Integer> callback) {
        com.obraren.sceneadsdk.adcore.ad.controller.AdArpuController.getInstance(com.obraren.sceneadsdk.adcore.core.SceneAdCore.getContext())
                .requestArpuConfig(new com.obraren.sceneadsdk.base.net.NetCallback<com.obraren.sceneadsdk.adcore.ad.data.AdArpuConfigBean>() {
            @Override
            public void onSuccess(com.obraren.sceneadsdk.adcore.ad.data.AdArpuConfigBean config) {
                applyConfig(config);
                storage.putString(StringTable.resolveOrEmpty(""), JSON.toJSONString(config));
                // 0 marks a fetch before 12:12, so findCachedArpu fetches again later that day. A
                // fetch at or after 12:12 stores its time and holds off further refreshes until
                // the next day. The minute here is a fixed 12, not refreshMinute.
                lastRefreshTime = 0;
                if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 12
                        || Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 12
                        && Calendar.getInstance().get(Calendar.MINUTE) >= 12) {
                    lastRefreshTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onFail(String data) {
                // Falls back to the config saved by the last successful fetch. An absent cache or
                // a null parse ends in applyConfig(null).
                String cacheJson = storage.getString(StringTable.resolveOrEmpty(""), null);
                if (!TextUtils.isEmpty(cacheJson)) {
                    com.obraren.sceneadsdk.adcore.ad.data.AdArpuConfigBean cacheConfig = JSON.parseObject(cacheJson,
                            com.obraren.sceneadsdk.adcore.ad.data.AdArpuConfigBean.class);
                    if (cacheConfig != null) {
                        applyConfig(cacheConfig);
                        return;
                    }
                }
                applyConfig(null);
            }

            // Merges into the shared maps without clearing them, so keys missing from this config
            // keep their old values. A null config only reports failure.
            private void applyConfig(com.obraren.sceneadsdk.adcore.ad.data.AdArpuConfigBean config) {
                if (config == null) {
                    if (callback != null) {
                        callback.onFail(StringTable.resolveOrEmpty(""));
                    }
                    return;
                }

                if (config.sourcePositionEcpms != null) {
                    // Copying into a ConcurrentSkipListSet orders the entries by their natural
                    // ordering and drops any that compare equal to one already added.
                    ConcurrentSkipListSet<com.obraren.sceneadsdk.adcore.ad.data.AdArpuConfigBean.SourcePositionEcpm> positionEcpms = new ConcurrentSkipListSet<>(config.sourcePositionEcpms);
                    for (com.obraren.sceneadsdk.adcore.ad.data.AdArpuConfigBean.SourcePositionEcpm positionConfig : positionEcpms) {
                        if (positionConfig == null || positionConfig.sourceType == null) {
                            continue;
                        }
                        Map<String, String> configs;
                        if (adConfigs.containsKey(positionConfig.sourceType)) {
                            Map<String, String> adConfig = adConfigs.get(positionConfig.sourceType);
                            configs = adConfig != null ? adConfig : new HashMap<String, String>();
                            adConfigs.put(positionConfig.sourceType, configs);
                            if (!configs.containsKey(positionConfig.positionId)) {
                                configs.put(positionConfig.positionId, positionConfig.ecpm);
                            }
                        } else {
                            configs = new HashMap<String, String>();
                            adConfigs.put(positionConfig.sourceType, configs);
                        }
                        // Whichever branch ran, this put leaves this entry's eCPM in place, so a
                        // later entry or fetch for the same source and position replaces an
                        // earlier one.
                        configs.put(positionConfig.positionId, positionConfig.ecpm);
                    }
                }
                if (config.positionTypeEcpms != null) {
                    ConcurrentSkipListSet<com.obraren.sceneadsdk.adcore.ad.data.AdArpuConfigBean.PositionTypeEcpm> defaultEcpms = new ConcurrentSkipListSet<>(config.positionTypeEcpms);
                    for (com.obraren.sceneadsdk.adcore.ad.data.AdArpuConfigBean.PositionTypeEcpm typeConfig : defaultEcpms) {
                        // A later entry for the same position type overwrites an earlier one.
                        fallbackEcpms.put(typeConfig.positionType, typeConfig.ecpm);
                    }
                }
                if (callback != null) {
                    // requestArpu ignores this status value and only looks the maps up again.
                    callback.onSuccess(200);
                }
            }
        });
    }
}
