/*
 * For ads of position type 5, resolves the shown ad's value through AdArpuTracker.requestArpu,
 * which falls back to configured eCPM when the loader reports zero. Each value is reported on its
 * own, with no accumulation or persistence. Other ads and null loaders are ignored.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.math.BigDecimal;

public class PositionEcpmReporter implements AdShowStrategy {
    private static final String TAG = StringTable.resolveOrEmpty("");

    @Override
    public void recordAd(AdLoader adLoader, ReportCallback callback) {
        if (adLoader == null) {
            return;
        }
        // 只处理广告位类型为 5 的广告
        if (adLoader.getPositionType() == 5){
            String positionId = adLoader.getPositionId();
            AdArpuTracker.getInstance().requestArpu(adLoader.getPositionType(), adLoader.getSource().getSourceType(), positionId, adLoader.getEcpm(), arpu -> logEcpm(positionId, callback, arpu));
        }
    }

    /**
     * Reports the single resolved value, possibly on the thread that finished a config fetch.
     */
    private static void logEcpm(String positionId, ReportCallback callback, BigDecimal arpu) {
        LogUtils.logd(TAG, StringTable.resolveOrEmpty("") + positionId);
        LogUtils.logd(TAG, StringTable.resolveOrEmpty("") + arpu.toString());
        callback.onReport(arpu.toString());
    }

    @Override
    public int getPriority() {
        return 6;
    }

    @Override
    public void registerListener(ReportCallback callback) {
        // do nothing
    }
}
