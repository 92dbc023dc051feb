/*
 * Contract for statistics strategies run when an ad is shown; they are ordered by priority and
 * pass values to report through ReportCallback.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * 广告展示时执行的统计策略，按优先级执行，需上报的值交给回调
 */
public interface AdShowStrategy {

    /** 展示了一次广告 */
    void recordAd(AdLoader adLoader, ReportCallback callback);

    /** 优先级，小的先执行 */
    int getPriority();

    /** 展示了一次广告（不需加载器的策略） */
    void registerListener(ReportCallback callback);

    /**
     * 上报回调
     */
    interface ReportCallback {

        void onReport(String value);
    }
}
