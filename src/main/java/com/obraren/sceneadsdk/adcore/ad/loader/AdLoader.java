/*
 * Base class for loading one ad from one ad source and reporting on it. load() starts a timeout,
 * waits for the source SDK to finish initializing, and then calls the subclass's loadAfterInit on
 * the main thread. The subclass reports back through adListener, an inner LoaderListener that
 * records statistics and then forwards to the caller's listener. The first onAdLoaded stops the
 * timeout and tells the owning AdWorker through onLoaderLoaded, while a timeout or loadNext tells
 * it through onLoaderFailed. Bidding results arrive through onBiddingResult, and one
 * StatisticsAdBean per loader collects the ids, timings and prices that every report sends.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.ad.view.style.AdStyleRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.AdViewRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.AppInfoAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.NativeAdRender;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.IAdListenerProxy;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.services.SdkConfigService;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import unnamed.AdStatisticsReporter;
import unnamed.ThreadHelper;

/**
 * 广告加载器：一个广告源的一种广告。由 AdWorker 创建并依次加载，加载成功后展示
 */
public abstract class AdLoader {

    /** 默认加载超时（毫秒） */
    private static final long DEFAULT_LOAD_TIMEOUT = 15000;

    /**
     * Takes the runtime subclass's simple name, so each concrete loader logs under its own tag.
     */
    protected final String AD_LOG_TAG = getClass().getSimpleName();

    protected Context context;
    protected Application application;
    protected AdSource source;
    protected PositionConfigBean.PositionConfigItem positionConfigItem;
    /**
     * After construction this holds the inner LoaderListener, not the listener passed in, so SDK
     * events handed to it are counted and reported before they reach the caller.
     */
    protected IAdListener adListener;
    protected AdWorkerParams params;
    /** SDK 自己的广告位id */
    protected String sceneAdId;
    /** 广告源的广告位id */
    protected String positionId;
    /**
     * Starts out equal to positionId, copied in the constructor.
     */
    protected String portionId;
    /** 广告源的第二个id */
    protected String unitId;
    protected int adType;
    protected int adStyle;
    /** 5 为服务端竞价 */
    protected int property;
    /** 0 默认，1 静音，其他有声 */
    protected int mutedConfig;
    /** 开屏等待时长（毫秒） */
    protected long bestWaiting;

    protected NativeAd<?> nativeAdData;
    /**
     * One bean per loader, filled during load, show and click and passed to each report, so the
     * reports of one loader share ids and its session id.
     */
    protected StatisticsAdBean mStatisticsAdBean = new StatisticsAdBean();

    /**
     * Set in onLoaded; once true, a later timeout does nothing and getSucceedLoader returns this
     * loader.
     */
    protected boolean loadSucceed;
    /** 加载成功已转给 AdWorker（有的加载器先自己置 loadSucceed 再回调） */
    private boolean loadNotified;
    /**
     * Set when the timeout fires; after that a late init callback skips loadAfterInit and a late
     * onAdLoaded is dropped.
     */
    protected boolean isTimeOut;
    protected boolean mIsClick;
    protected boolean mIsNotifyShowEvent;

    /** 当前广告源的 eCPM（元） */
    protected Double curADSourceEcpmPrice;
    protected Double biddingPrice;
    protected Double adPlatform;
    protected String bidToken;
    protected String winNoticeUrl;
    protected String lossNoticeUrl;
    protected String showReportUrl;
    protected String loadFailReportUrl;
    protected boolean reportEnabled;
    /** 竞价胜出的加载器 */
    protected AdLoader winnerLoader;
    protected AdLoader winningAdLoader;
    /** 胜者与自己的价格（分） */
    protected int winnerEcpm;
    protected int selfEcpm;

    /**
     * The caller's listener, which LoaderListener forwards to after its own bookkeeping.
     */
    private final IAdListener sourceListener;
    /**
     * A random id for this loader instance, stamped on its statistics and also used as the reward
     * callback user id.
     */
    private final String sessionId = UUID.randomUUID().toString();
    private AdWorker targetWorker;
    /**
     * Held in one field so removeFromMain can find and cancel the same Runnable that was posted; a
     * new lambda on each call could not be cancelled.
     */
    private final Runnable loadTimeoutRunnable = this::onLoadTimeout;
    private boolean isShow;
    private long loadStartTime;
    private long cacheTime;
    private int cacheQuoteCount;
    private int impressionOrder;
    private boolean vAdPosIdRequest;
    private boolean highEcpmPoolCache;

    /**
     * When positionConfigItem is null the ids stay null and the numeric settings stay 0, so the
     * timeout falls back to the default and getEcpmByProperty returns 0 outside bidding mode.
     */
    public AdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                    IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        this.context = context;
        this.application = (Application) context.getApplicationContext();
        this.source = source;
        this.positionConfigItem = positionConfigItem;
        this.sourceListener = adListener;
        this.adListener = new LoaderListener();
        this.params = params;
        this.sceneAdId = sceneAdId;
        if (positionConfigItem != null) {
            positionId = positionConfigItem.getAdId();
            portionId = positionId;
            unitId = positionConfigItem.getAdId2();
            adType = positionConfigItem.getAdType();
            adStyle = positionConfigItem.getAdStyle();
            property = positionConfigItem.getProperty();
            mutedConfig = positionConfigItem.getMutedConfig();
            bestWaiting = positionConfigItem.getBestWaiting();
            mStatisticsAdBean.setPriority(positionConfigItem.getPriority());
            mStatisticsAdBean.setWeight(positionConfigItem.getWeight());
            mStatisticsAdBean.setStratifyBestWaiting(bestWaiting);
        }
        mStatisticsAdBean.setAdPosId(sceneAdId);
        mStatisticsAdBean.setPlacementId(positionId);
        mStatisticsAdBean.setSourceId(source != null ? source.getSourceType() : null);
        mStatisticsAdBean.setAdType(adType);
        mStatisticsAdBean.setAdStyle(adStyle);
        mStatisticsAdBean.setSessionId(sessionId);
    }

    // ---------- 加载与展示 ----------

    /**
     * 开始加载：广告源初始化后 loadAfterInit()，超时则加载下一个
     */
    public void load() {
        // elapsedRealtime is monotonic and is used to measure request time, while
        // currentTimeMillis gives the wall-clock start stamp for the report.
        loadStartTime = SystemClock.elapsedRealtime();
        mStatisticsAdBean.setStartRequestTime(System.currentTimeMillis());
        // The timer starts before waiting for source init, so a slow SDK initialization counts
        // toward this loader's timeout.
        resetLoadAdTimeOutHandler();
        // The init callback may run on any thread, so the work is moved to the main thread, and it
        // is skipped if the timeout has already fired and the worker has moved on.
        source.doAfterInit(() -> ThreadHelper.runOnMain(() -> {
            if (!isTimeOut) {
                loadAfterInit();
            }
        }));
    }

    /** 广告源初始化后加载广告 */
    protected abstract void loadAfterInit();

    /** 展示已加载的广告 */
    protected abstract void doShow(Activity activity);

    /**
     * Marks the loader as shown before doShow runs, so isShow and isHasTransferShow report true
     * even if the subclass's show then fails.
     */
    public void show(Activity activity) {
        isShow = true;
        doShow(activity);
    }

    public boolean isShow() {
        return isShow;
    }

    public void destroy() {
        // Cancels any pending timeout, so a destroyed loader cannot later report a failure to its
        // worker.
        ThreadHelper.removeFromMain(loadTimeoutRunnable);
        if (nativeAdData != null) {
            nativeAdData.unRegisterView();
        }
    }

    /** 重新计时加载超时 */
    protected void resetLoadAdTimeOutHandler() {
        // Removing first keeps at most one pending timeout; a configured timeout of 8000 waits
        // 8000 ms, while 0 or a missing config waits the default 15000 ms.
        ThreadHelper.removeFromMain(loadTimeoutRunnable);
        long timeout = positionConfigItem != null && positionConfigItem.getTimeout() > 0
                ? positionConfigItem.getTimeout() : DEFAULT_LOAD_TIMEOUT;
        ThreadHelper.postDelayedToMain(loadTimeoutRunnable, timeout);
    }

    private void onLoadTimeout() {
        // Returns early if the ad already loaded or the timeout already fired, so the timeout
        // reports and moves on at most once.
        if (loadSucceed || isTimeOut) {
            return;
        }
        isTimeOut = true;
        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty("") + sceneAdId);
        loadFailStat(StringTable.resolveOrEmpty(""));
        loadNext();
    }

    /** 加载失败：交给所属 AdWorker 加载下一个 */
    protected void loadNext() {
        // Cancels the timeout so it cannot report a second failure after this one; without a
        // target worker the failure goes no further.
        ThreadHelper.removeFromMain(loadTimeoutRunnable);
        if (targetWorker != null) {
            targetWorker.onLoaderFailed(this);
        }
    }

    /** 加载成功（由回调的 onAdLoaded 触发） */
    private void onLoaded() {
        // Stops the timeout before marking success; the timeout's own loadSucceed check covers a
        // timer that has already been dequeued.
        ThreadHelper.removeFromMain(loadTimeoutRunnable);
        loadSucceed = true;
        mStatisticsAdBean.setFinishRequestTime(System.currentTimeMillis());
        // Request time is measured from load(): for example, started at 1000 ms and loaded at 3400
        // ms gives 2400.
        mStatisticsAdBean.setAdRequestTake(SystemClock.elapsedRealtime() - loadStartTime);
        mStatisticsAdBean.setFillCount(1);
        // Advertiser details are filled in before the load report, so that report includes them.
        setAdvertisersEvent();
        stat(() -> AdStatisticsReporter.reportLoadResult(mStatisticsAdBean, mStatisticsAdBean.getAdRequestTake()));
        if (targetWorker != null) {
            targetWorker.onLoaderLoaded(this);
        }
    }

    // ---------- 加载链：竞价结果 → startLoad → loadAd → requestAd ----------

    /** 竞价成功：记下价格与通知地址后加载 */
    protected void handleBidResult(String requestId, Double ecpm, String winNoticeUrl, String lossNoticeUrl) {
        // Stores the request id, price and notice URLs, then runs startLoad → loadAd → requestAd;
        // a subclass can override any step of that chain.
        mStatisticsAdBean.setPlacementRequestId(requestId);
        setCurADSourceEcpmPrice(ecpm);
        this.winNoticeUrl = winNoticeUrl;
        this.lossNoticeUrl = lossNoticeUrl;
        startLoad();
    }

    protected void setBiddingResult(String requestId, Double ecpm, String winNoticeUrl, String lossNoticeUrl) {
        handleBidResult(requestId, ecpm, winNoticeUrl, lossNoticeUrl);
    }

    protected void startLoad() {
        loadAd();
    }

    protected void loadAd() {
        requestAd();
    }

    /**
     * Does nothing by default, so a loader that keeps this chain must override it to issue the
     * actual request.
     */
    protected void requestAd() {
    }

    /** 竞价失败 */
    protected void onBidLoadFailed() {
    }

    // ---------- 竞价 ----------

    protected boolean isBiddingMode() {
        // A property value of 5 marks server-side bidding, which makes getEcpmByProperty use the
        // bid price instead of the configured eCPM.
        return property == 5;
    }

    protected boolean isBiddingModeS2s() {
        return false;
    }

    /** 竞价结果：胜者 biddingECPMWin(次高者)，其余 biddingECPMLoss(胜者) */
    public void onBiddingResult(AdLoader winner, AdLoader second) {
        // Every bidder is called with the same winner and runner-up; an identity check decides
        // whether this loader takes the win path or the loss path.
        if (winner == this) {
            biddingECPMWin(second);
        } else {
            biddingECPMLoss(winner);
        }
    }

    /** 竞价胜出 */
    protected void biddingECPMWin(AdLoader secondAdLoader) {
        winnerLoader = this;
        winningAdLoader = this;
        // For example, 12.345 yuan becomes 1234.5, and the int cast truncates it to 1234 fen.
        selfEcpm = (int) (getEcpmByProperty() * 100);
        winnerEcpm = selfEcpm;
        sendWinNotice();
    }

    /** 竞价落败 */
    protected void biddingECPMLoss(AdLoader winner) {
        winnerLoader = winner;
        winningAdLoader = winner;
        selfEcpm = (int) (getEcpmByProperty() * 100);
        // The winner's price is converted the same way, so the win and loss paths both hold prices
        // in fen.
        winnerEcpm = (int) (winner.getEcpmByProperty() * 100);
        sendLossNotice();
    }

    protected void sendWinNotice() {
        reportWinPrice();
    }

    protected void sendLossNotice() {
        reportLossPrice();
    }

    protected void reportWinPrice() {
    }

    protected void reportLossPrice() {
    }

    /** 展示时上报 */
    protected void sendShowReport() {
    }

    /** 竞价价格（竞价模式）或配置的 eCPM（元） */
    public double getEcpmByProperty() {
        // In bidding mode this returns 0 until a bid price is recorded; outside bidding mode it
        // ignores any recorded price and uses the configured eCPM.
        if (isBiddingMode()) {
            return curADSourceEcpmPrice != null ? curADSourceEcpmPrice : 0;
        }
        return positionConfigItem != null ? positionConfigItem.getEcpm() : 0;
    }

    /** 落败原因：1 出价低于胜者，0 其他 */
    protected int getLossReasonCode(double winnerEcpm) {
        // For example, a winner at 3.0 against this loader at 2.5 gives 1, while equal prices give
        // 0.
        return winnerEcpm > getEcpmByProperty() ? 1 : 0;
    }

    protected void setCurADSourceEcpmPrice(Double ecpm) {
        curADSourceEcpmPrice = ecpm;
        // A null price clears the field but leaves the bean's last reported eCPM unchanged.
        if (ecpm != null) {
            mStatisticsAdBean.setAdEcpm(ecpm);
        }
    }

    public double getEcpm() {
        // Prefers any recorded price whatever the mode, so for a non-bidding loader with a
        // recorded price this differs from getEcpmByProperty.
        if (curADSourceEcpmPrice != null) {
            return curADSourceEcpmPrice;
        }
        return positionConfigItem != null ? positionConfigItem.getEcpm() : 0;
    }

    // ---------- 钩子 ----------

    protected Object getAdvertisersInformation() throws Throwable {
        return null;
    }

    /** 把广告主信息填入统计数据 */
    protected void setAdvertisersEvent() {
    }

    protected AdSourceType getAdSourceType() {
        return null;
    }

    public boolean isSupportCalculateECPM() {
        return false;
    }

    protected boolean isVideo() {
        return false;
    }

    public boolean isSupportCache() {
        // Caching is decided by the source for this ad type; without a source it is false.
        return source != null && source.canCache(adType);
    }

    public boolean isSupportPreLoad() {
        return false;
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    // ---------- 原生渲染 ----------

    protected INativeAdRender wrapperRender(INativeAdRender render) {
        return render;
    }

    protected NativeAdRender wrapperRender(NativeAdRender render) {
        return render;
    }

    protected AdStyleRender wrapperRender(AdStyleRender render) {
        return render;
    }

    protected AdViewRender wrapperRender(AdViewRender render) {
        return render;
    }

    /**
     * 把原生广告渲染进参数的容器：自定义样式工厂优先，下载类广告用应用信息样式，配置了样式id用配置样式，否则默认样式
     */
    protected void renderNativeView() {
        ViewGroup container = params != null ? params.getBannerContainer() : null;
        // With no container or no native data, only a show failure is reported and nothing is
        // rendered.
        if (container == null || nativeAdData == null) {
            showFailStat(StringTable.resolveOrEmpty(""));
            return;
        }
        INativeAdRender render;
        // A custom render factory from the params wins; otherwise app ads get the app-info style,
        // a positive adStyle gets the configured style, and anything else gets the default native
        // render.
        if (params.getCusStyleRenderFactory() != null) {
            render = params.getCusStyleRenderFactory().create(adStyle, context, container, nativeAdData);
        } else if (nativeAdData.isApp()) {
            render = new AppInfoAdRender(context, container);
        } else if (adStyle > 0) {
            render = new AdStyleRender(context, container);
        } else {
            render = new NativeAdRender(context, container);
        }
        // Each cast picks the wrapperRender overload for the render's runtime type, so a subclass
        // that overrides one specific overload still gets its hook called.
        if (render instanceof AdStyleRender) {
            render = wrapperRender((AdStyleRender) render);
        } else if (render instanceof AdViewRender) {
            render = wrapperRender((AdViewRender) render);
        }
        // Checked apart from the chain above, so a render can pass through both a specific
        // overload and this one.
        if (render instanceof NativeAdRender) {
            render = wrapperRender((NativeAdRender) render);
        }
        // The general overload always runs last, after any type-specific wrapping.
        render = wrapperRender(render);
        render.render(nativeAdData);
    }

    /** 以插屏（全屏浮层）渲染原生广告 */
    protected void renderNativeInteraction(Activity activity) {
        if (activity == null || nativeAdData == null) {
            showFailStat(StringTable.resolveOrEmpty(""));
            return;
        }
        // The new layer is added to the activity's content root, so it sits on top of the existing
        // content.
        ViewGroup content = activity.findViewById(android.R.id.content);
        android.widget.FrameLayout layer = new android.widget.FrameLayout(activity);
        content.addView(layer);
        // The cast selects the INativeAdRender overload rather than the NativeAdRender one.
        INativeAdRender render = wrapperRender((INativeAdRender) new NativeAdRender(activity, layer));
        render.render(nativeAdData);
    }

    // ---------- 激励回调数据 ----------

    /** 服务端奖励校验的用户标识 */
    protected String makeRewardCallbackUserid() {
        // The per-loader session id, so each loader instance gets a different user id.
        return sessionId;
    }

    /** 服务端奖励校验的附加数据（JSON对象） */
    protected String makeRewardCallbackExtraData() {
        // Builds a one-key JSON object holding sceneAdId; if put throws, the exception is ignored
        // and the object is returned without that key.
        JSONObject extra = new JSONObject();
        try {
            extra.put(StringTable.resolveOrEmpty(""), sceneAdId);
        } catch (JSONException ignored) {
        }
        return extra.toString();
    }

    // ---------- 统计 ----------

    protected void loadFailStat(String msg) {
        // Failures reported without a code use -1.
        loadFailStat(-1, msg);
    }

    protected void loadFailStat(int code, String msg) {
        // The finish time is stamped on failure too, so failed requests carry an end time.
        mStatisticsAdBean.setFinishRequestTime(System.currentTimeMillis());
        LogUtils.logi(AD_LOG_TAG, code + " " + msg);
        stat(() -> AdStatisticsReporter.reportFailure(mStatisticsAdBean, code, msg));
    }

    protected void showFailStat(String msg) {
        LogUtils.logi(AD_LOG_TAG, msg);
        // Reports the impression with code -1, while a successful show in LoaderListener reports
        // 200.
        stat(() -> AdStatisticsReporter.reportImpression(mStatisticsAdBean, -1, msg));
    }

    /** 统计上报（SDK 启动后） */
    private static void stat(Runnable report) {
        // Reports are dropped, not queued, while SceneAdCore has no context.
        if (SceneAdCore.getContext() != null) {
            report.run();
        }
    }

    protected void debugToast(String msg) {
        // Toasts appear only in debug mode.
        if (SceneAdCore.isDebug()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    // ---------- 供 AdWorker、缓存池使用 ----------

    public AdSource getSource() {
        return source;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getPositionType() {
        return adType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public StatisticsAdBean getStatisticsAdBean() {
        return mStatisticsAdBean;
    }

    public AdWorker getTargetWorker() {
        return targetWorker;
    }

    public void setTargetWorker(AdWorker targetWorker) {
        this.targetWorker = targetWorker;
    }

    public SceneAdRequest getSceneAdRequest() {
        // Null until a worker has been set.
        return targetWorker != null ? targetWorker.getSceneAdRequest() : null;
    }

    /** 放入缓存的加载器 */
    public AdLoader toCache() {
        // Returns this loader; a subclass can return another loader to go into the cache.
        return this;
    }

    public AdLoader getSucceedLoader() {
        // Non-null only after onLoaded has run.
        return loadSucceed ? this : null;
    }

    /** 已展示过 */
    public boolean isHasTransferShow() {
        return isShow;
    }

    public void addCacheQuoteCount() {
        // Counts how often this cached loader has been used; it is never reset here.
        cacheQuoteCount++;
    }

    public void setVADPosIdRequest() {
        vAdPosIdRequest = true;
    }

    public void setHighEcpmPoolCache() {
        highEcpmPoolCache = true;
    }

    public void setImpressionOrder(int impressionOrder) {
        // Also copied into the statistics bean so later reports carry the order.
        this.impressionOrder = impressionOrder;
        mStatisticsAdBean.setImpressionOrder(impressionOrder);
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public int getPriority() {
        return positionConfigItem != null ? positionConfigItem.getPriority() : 0;
    }

    public int getWeight() {
        return positionConfigItem != null ? positionConfigItem.getWeight() : 0;
    }

    /** 缓存有效期（分钟） */
    public long getCacheExpireTime() {
        // Cache lifetime in minutes, or 0 without a config.
        return positionConfigItem != null ? positionConfigItem.getCacheExpireTime() : 0;
    }

    /**
     * 加载器给广告源的回调：记下加载、展示等事件，再转给 AdWorker 的回调
     */
    private class LoaderListener implements IAdListener2, IAdListenerProxy {

        /**
         * Lets code holding only the proxy reach the caller's own listener.
         */
        @Override
        public IAdListener getSourceListener() {
            return sourceListener;
        }

        @Override
        public void onAdLoaded() {
            // Drops a load that arrives after the timeout, and drops repeats; the guard uses
            // loadNotified, not loadSucceed, because some subclasses set loadSucceed before this
            // callback.
            if (isTimeOut || loadNotified) {
                return;
            }
            // Set before onLoaded and the forward, so a re-entrant onAdLoaded during either one is
            // ignored.
            loadNotified = true;
            onLoaded();
            if (sourceListener != null) sourceListener.onAdLoaded();
        }

        @Override
        public void onAdFailed(String msg) {
            if (sourceListener != null) sourceListener.onAdFailed(msg);
        }

        @Override
        public void onAdClicked() {
            // Records the click on the loader, bumps the SDK click count and reports it before
            // telling the caller.
            mIsClick = true;
            SdkConfigService.countAdClick();
            stat(() -> AdStatisticsReporter.reportAdClick(mStatisticsAdBean));
            if (sourceListener != null) sourceListener.onAdClicked();
        }

        @Override
        public void onAdShowed() {
            // Records the show, counts it, reports a 200 impression and then sends any
            // source-specific show report before telling the caller.
            mIsNotifyShowEvent = true;
            SdkConfigService.countAdShow();
            stat(() -> AdStatisticsReporter.reportImpression(mStatisticsAdBean, 200, null));
            sendShowReport();
            if (sourceListener != null) sourceListener.onAdShowed();
        }

        @Override
        public void onAdShowFailed() {
            showFailStat(StringTable.resolveOrEmpty(""));
            if (sourceListener != null) sourceListener.onAdShowFailed();
        }

        @Override
        public void onAdShowFailed(ErrorInfo errorInfo) {
            // errorInfo must be non-null, since its message is read before anything is forwarded.
            showFailStat(errorInfo.getMessage());
            // Uses the ErrorInfo callback when the caller's listener supports it, and otherwise
            // falls back to the no-argument show-failure callback.
            if (sourceListener instanceof IAdListener2) {
                ((IAdListener2) sourceListener).onAdShowFailed(errorInfo);
            } else if (sourceListener != null) {
                sourceListener.onAdShowFailed();
            }
        }

        @Override
        public void onAdClosed() {
            if (sourceListener != null) sourceListener.onAdClosed();
        }

        @Override
        public void onVideoFinish() {
            if (sourceListener != null) sourceListener.onVideoFinish();
        }

        @Override
        public void onRewardFinish() {
            if (sourceListener != null) sourceListener.onRewardFinish();
        }

        @Override
        public void onSkippedVideo() {
            if (sourceListener != null) sourceListener.onSkippedVideo();
        }

        @Override
        public void onStimulateSuccess() {
            if (sourceListener != null) sourceListener.onStimulateSuccess();
        }
    }
}
