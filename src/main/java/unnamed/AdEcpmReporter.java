/*
 * For position types 6 and 4, asks AdArpuTracker for a value built from the loader's position
 * type, source type, position id and ecpm. It reports that value's string form through the
 * callback once the tracker returns it. A null loader or any other type produces no report.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.math.BigDecimal;

public class AdEcpmReporter implements AdShowStrategy {
    
    private static final String LOG_TAG = StringTable.resolveOrEmpty("");

    @Override
    public void recordAd(AdLoader adLoader, ReportCallback callback) {
        if (adLoader == null) {
            return;
        }
        
        int positionType = adLoader.getPositionType();
        if (positionType != 6 && positionType != 4) {
            return;
        }
        
        // The lambda is the only path to logEcpm, so the callback fires only if AdArpuTracker
        // invokes it.
        AdArpuTracker.getInstance().requestArpu(
            adLoader.getPositionType(),
            adLoader.getSource().getSourceType(),
            adLoader.getPositionId(),
            adLoader.getEcpm(),
            arpu -> logEcpm(adLoader, callback, arpu)
        );
    }

    /**
     * ecpm must be non-null, since toString is called on it for both the log and the report.
     */
    private static void logEcpm(AdLoader adLoader, ReportCallback callback, BigDecimal ecpm) {
        String positionId = adLoader.getPositionId();
        LogUtils.logd(LOG_TAG, StringTable.resolveOrEmpty("") + positionId);
        LogUtils.logd(LOG_TAG, StringTable.resolveOrEmpty("") + 
                ecpm.toString());
        callback.onReport(ecpm.toString());
    }

    @Override
    public int getPriority() {
        return 7;
    }

    @Override
    public void registerListener(ReportCallback callback) {
    }
}
