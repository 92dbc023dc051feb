/*
 * Shared base for loaders that price their ads. It turns on ECPM calculation and turns an SDK
 * price string into a value kept in one field, ecpmPrice. When a bid is lost, it maps that stored
 * value to a loss-reason code. Subclasses call parseEcpm after a load and getLossReason when they
 * lose, and reportShowFailed passes show failures to the listener with error detail when the
 * listener supports it.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.vipgift.StringTable;

/**
 * 基于ECPM计算的基类
 *
 */
abstract class EcpmAdLoader extends AdLoader {

    /**
     * Kept in ecpmPrice until parseEcpm runs; getLossReason treats this exact value as meaning no
     * price has been parsed yet.
     */
    private static final double ECPM_ZERO_SENTINEL = Double.MIN_VALUE;
    private static final double ECPM_NO_PRICE = -1;
    private static final double ECPM_PARSE_FAILED = -2;

    private double ecpmPrice = ECPM_ZERO_SENTINEL;

    public EcpmAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    final boolean isBidding() {
        return property == 5;
    }

    /**
     * Stores the price and returns it. Null or empty text gives -1, text that fails to parse gives
     * -2, and any other text gives the number divided by 100, so "1500" becomes 15.0.
     */
    final double parseEcpm(String ecpmLevel) {
        if (ecpmLevel == null || ecpmLevel.isEmpty()) {
            return ecpmPrice = ECPM_NO_PRICE;
        }

        try {
            ecpmPrice = Double.parseDouble(ecpmLevel);
            ecpmPrice = ecpmPrice / 100;
        } catch (Exception e) {
            ecpmPrice = ECPM_PARSE_FAILED;
        }
        return ecpmPrice;
    }

    /**
     * 获取竞胜失败原因
     *
     * @return
     */
    final String getLossReason() {
        // Picks a code from the stored price: -1 has its own code, and the untouched initial value
        // splits by bidding mode. Every other value, including -2 and real prices, shares the last
        // code.
        return ecpmPrice == ECPM_NO_PRICE ?
                StringTable.resolveOrEmpty("AwcC") :
                ecpmPrice == ECPM_ZERO_SENTINEL ?
                        (isBidding() ? StringTable.resolveOrEmpty("AAcD") : StringTable.resolveOrEmpty("CAcD")) :
                        StringTable.resolveOrEmpty("AwcA");
    }

    /**
     * 上报展示失败
     *
     * @param code
     * @param message
     */
    protected void reportShowFailed(int code, String message) {
        if (adListener != null) {
            // Listeners that implement IAdListener2 receive the code and message in an ErrorInfo;
            // other listeners get the no-argument callback.
            if (adListener instanceof IAdListener2) {
                ((IAdListener2) adListener).onAdShowFailed(new ErrorInfo(code, message));
            } else {
                adListener.onAdShowFailed();
            }
        }
    }
}
