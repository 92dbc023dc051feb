/*
 * Sums ad eCPM values from the user's first 24 hours after attribution into one ARPU figure,
 * reported through a ReportCallback whenever it changes and persisted in MMKV. recordAd passes the
 * loader's values on. recordEcpm drops shows outside the window and otherwise asks
 * AdArpuTracker.requestArpu to resolve a zero eCPM. updateAccumulated then adds the value under a
 * write lock, recomputes, reports and saves. Unlike AdArpuTracker, the totals are never reset by
 * date.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 用户归因后一天内的累计 ARPU 统计策略
 */
public class AttributionArpuTracker implements AdShowStrategy {
    private static final String TAG = StringTable.resolveOrEmpty("");
    private static final String STATE_KEY = StringTable.resolveOrEmpty("");

    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV storage = com.obraren.sceneadsdk.adcore.utils.common.MmkvUtils.getMmkv(StringTable.resolveOrEmpty(""));

    private int showCount = 0;
    private BigDecimal accumulativeEcpm;
    private BigDecimal cacheDayArpu;

    /**
     * Restores the totals from MMKV when a stored state parses, else starts from zero. Each
     * instance restores on its own and holds its own lock.
     */
    public AttributionArpuTracker() {
        String stateJson = storage.decodeString(StringTable.resolveOrEmpty(""), null);
        if (!TextUtils.isEmpty(stateJson)) {
            ArpuState state = JSON.parseObject(stateJson, ArpuState.class);
            if (state != null) {
                showCount = state.showCount;
                accumulativeEcpm = new BigDecimal(state.accumulativeEcpm);
                cacheDayArpu = new BigDecimal(state.accumulativeArpu);
            }
        }

        if (accumulativeEcpm == null) {
            accumulativeEcpm = new BigDecimal(0);
        }

        if (cacheDayArpu == null) {
            cacheDayArpu = new BigDecimal(0);
        }
    }

    /**
     * 投递一次广告的 ARPU 统计
     */
    @Override
    public void recordAd(AdLoader adLoader, ReportCallback callback) {
        recordEcpm(adLoader.getPositionType(), adLoader.getSource().getSourceType(), adLoader.getPositionId(), adLoader.getEcpm(), callback);
    }

    /**
     * 通过 ecpm 和广告位置类型 获取 ARPU，并且进行上报
     */
    private void recordEcpm(int positionType, String sourceType, String positionId, double ecpm, ReportCallback callback) {
        // When no user service is registered, the window check is skipped; updateAccumulated then
        // still adds and saves but reports nothing.
        IUserService service = com.obraren.sceneadsdk.base.services.ServiceRegistry.getService(IUserService.class);
        if (service != null) {
            long attributionTime = service.getUserAttributionTime();
            //判断是超过一天，是的话直接返回不处理
            if (System.currentTimeMillis() - attributionTime > 86400000L) {
                LogUtils.logd(TAG, StringTable.resolveOrEmpty(""));
                return;
            }
        }
        // The service is handed on so the window can be checked again when the value arrives,
        // which may be after a config fetch.
        AdArpuTracker.getInstance().requestArpu(positionType, sourceType, positionId, ecpm, arpu -> updateAccumulated(positionId, service, callback, arpu));
    }

    /**
     * 上报 ecpm 统计信息
     */
    private void updateAccumulated(String positionId,IUserService service, ReportCallback callback, BigDecimal arpu) {
        lock.writeLock().lock();

        try {
            LogUtils.logd(TAG, StringTable.resolveOrEmpty("") + positionId);
            LogUtils.logd(TAG, StringTable.resolveOrEmpty("") + arpu);
            LogUtils.logd(TAG, StringTable.resolveOrEmpty("") + showCount);
            LogUtils.logd(TAG, StringTable.resolveOrEmpty("") + accumulativeEcpm.toString());
            LogUtils.logd(TAG, StringTable.resolveOrEmpty("") + cacheDayArpu.toString());

            // 将 ECPM 叠加
            showCount++;
            accumulativeEcpm = accumulativeEcpm.add(arpu);

            LogUtils.logd(TAG, StringTable.resolveOrEmpty("") + showCount);
            LogUtils.logd(TAG, StringTable.resolveOrEmpty("") + accumulativeEcpm.toString());

            // 计算 ARPU
            BigDecimal newDayArpu = accumulativeEcpm.multiply(BigDecimal.valueOf(100))
                    .divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            // As in AdArpuTracker, the figure is the sum divided by 10 at 3 decimals, rounded up.
            // A sum of 45.6789 gives 4.56789, rounded up to 4.568.
            LogUtils.logd(TAG, StringTable.resolveOrEmpty("") + newDayArpu.toString());

            // The window is checked again because the value may arrive later than recordEcpm's
            // check. A change is reported only while the user is still within 24 hours.
            if (service != null) {
                long attributionTime = service.getUserAttributionTime();
                //判断是否在归因后一天内
                if (System.currentTimeMillis() - attributionTime <= 86400000L) {
                    //如果ARPU变化了，需要重新上报
                    if (newDayArpu.compareTo(cacheDayArpu) != 0){
                        LogUtils.logd(TAG, StringTable.resolveOrEmpty(""));
                        if (callback != null){
                            callback.onReport(newDayArpu.toString());
                        }
                    }
                } else {
                    //归因已经超过24小时，不进行上报
                    LogUtils.logd(TAG, StringTable.resolveOrEmpty(""));
                }
            }
            LogUtils.logd(TAG, StringTable.resolveOrEmpty(""));
            // 更新 ARPU
            cacheDayArpu = newDayArpu;

            // 保存
            String stateJson = ArpuState.serialize(showCount, accumulativeEcpm.toString(), cacheDayArpu.toString());
            // cacheDayArpu was replaced even if nothing was reported, so the next value is
            // compared with the newest figure. State is saved as ArpuState JSON under STATE_KEY.
            storage.encode(STATE_KEY, stateJson);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public int getPriority() {
        return 10029;
    }

    @Override
    public void registerListener(ReportCallback callback) {
        // do nothing
    }

    /**
     * Persisted shape of the totals. Its JSON names match the first three of AdArpuTracker's
     * CacheState; renaming them would leave earlier saves unread.
     */
    private static class ArpuState {
        @JSONField(name = "currentAdShowCount")
        public int showCount;

        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;

        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;

        public static String serialize(int showCount, String accumulativeEcpm, String accumulativeArpu) {
            ArpuState state = new ArpuState();
            state.showCount = showCount;
            state.accumulativeEcpm = accumulativeEcpm;
            state.accumulativeArpu = accumulativeArpu;
            return JSON.toJSONString(state);
        }
    }
}
