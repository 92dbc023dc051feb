/*
 * Drives one ad-position load. load first tries a cached or pooled loader, then the position
 * config from ConfigCache or the network. loadWithConfig passes each config item through the
 * shared request gates and splits the created loaders into bidding (property 5) and waterfall
 * lists. Bidders all start at once and count down biddingPending; at zero finishBidding picks the
 * highest ECPM, pools the rest and succeeds, or falls back to the waterfall, which runs one loader
 * at a time through waterfallIndex. The finished flag stops late callbacks from reporting again,
 * and HostListener relays show events.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;

import com.obraren.sceneadsdk.adcore.ad.controller.StatisticsController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.IAdComponentLoaderGenerator;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetUrlUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdArpuTracker;
import unnamed.AdCacheManager;
import unnamed.AdEcpmCounter;
import unnamed.AdEcpmReporter;
import unnamed.AdLoaderPool;
import unnamed.AdShowStrategy;
import unnamed.AdRequestGate;
import unnamed.AdRequestLimiter;
import unnamed.AdShowCounter;
import unnamed.AttributionArpuTracker;
import unnamed.ConfigCache;
import unnamed.PositionEcpmReporter;
import unnamed.SampledDailyInterceptor;

/**
 * 加载一个广告位：取广告位配置，为每个配置项创建其广告源的加载器，竞价加载器同时加载、比价，
 * 其余依次加载（失败或超时则下一个），第一个成功即告诉使用方 onAdLoaded，都失败则 onAdFailed
 */
public class AdWorker {

    /** 请求闸门：加载广告位的配置项前询问 */
    private static final List<AdRequestGate> REQUEST_GATES = Arrays.asList(new AdRequestLimiter(), new SampledDailyInterceptor());
    /** 展示时依优先级执行的统计策略（SDK 启动后首次展示时建立） */
    private static List<AdShowStrategy> strategies;

    /**
     * Nothing is loaded at construction; load must be called, after setAdListener if results are
     * wanted.
     */
    private final Context context;
    private final SceneAdRequest request;
    private final AdWorkerParams params;
    /** 转给使用方的回调；加载结果由 AdWorker 自己告知 */
    private IAdListener listener;

    private final List<AdLoader> biddingLoaders = new ArrayList<>();
    private final List<AdLoader> waterfallLoaders = new ArrayList<>();
    /**
     * Bidders still awaiting a result; each success or failure lowers it by one.
     */
    private int biddingPending;
    /**
     * -1 means no waterfall loader has started; loadNextWaterfall pre-increments, so the first one
     * started is index 0.
     */
    private int waterfallIndex = -1;
    private AdLoader succeedLoader;
    /**
     * Set by both succeed and fail; loader callbacks check it and stop early once an outcome
     * exists.
     */
    private boolean finished;
    /** 拦截了配置项的闸门原因码 */
    private int blockCode;

    public AdWorker(Context context, SceneAdRequest request, AdWorkerParams params) {
        this.context = context;
        this.request = request;
        this.params = params;
    }

    /** 设置回调 */
    public void setAdListener(IAdListener listener) {
        this.listener = listener;
    }

    /** 加载广告位：配置先取本地缓存，未缓存则向服务器取并缓存 */
    public void load() {
        final String adPositionId = request.getAdPositionId();
        // Cache is consulted only when a cache flag is set; a hit ends the load without fetching
        // config.
        if ((params.isUseCache() || params.isForceCache()) && takeCached(adPositionId)) {
            return;
        }
        // A locally cached config skips the network request entirely.
        PositionConfigBean config = ConfigCache.getPositionConfig(adPositionId);
        if (config != null) {
            loadWithConfig(config);
            return;
        }
        NetRequest.builder(context)
                .url(NetUrlUtils.buildUrl(NetUrlUtils.getHost(), StringTable.resolveOrEmpty(""), adPositionId))
                .success((Response.Listener<JSONObject>) response -> {
                    PositionConfigBean bean = JSON.parseObject(response.toString(), PositionConfigBean.class);
                    // Saved before loading, so the next worker for this position finds it in
                    // ConfigCache.
                    ConfigCache.savePositionConfig(adPositionId, bean);
                    loadWithConfig(bean);
                })
                .fail(error -> fail(StringTable.resolveOrEmpty("") + error.getMessage()))
                .method(Request.Method.GET)
                .build()
                .request();
    }

    private void loadWithConfig(PositionConfigBean config) {
        List<PositionConfigBean.PositionConfigItem> items = config.getAdConfig();
        // A null item list leaves both lists empty and goes straight to the failure path below.
        if (items != null) {
            for (PositionConfigBean.PositionConfigItem item : items) {
                int code = checkGates(item);
                if (code != 0) {
                    LogUtils.logi(null, StringTable.resolveOrEmpty("") + code);
                    // Each blocked item overwrites this, so the last blocking code wins: items
                    // blocked with 2 and then 3 leave 3.
                    blockCode = code;
                    continue;
                }
                AdLoader loader = createLoader(item);
                // An unknown platform skips the item without touching blockCode.
                if (loader == null) {
                    continue;
                }
                // Targeted before load so the loader's callbacks reach this worker.
                loader.setTargetWorker(this);
                if (item.getProperty() == 5) {
                    biddingLoaders.add(loader);
                } else {
                    waterfallLoaders.add(loader);
                }
            }
        }
        if (biddingLoaders.isEmpty() && waterfallLoaders.isEmpty()) {
            // The message names the blocking code if any item was blocked, otherwise the position
            // id.
            fail(StringTable.resolveOrEmpty("") + (blockCode != 0 ? blockCode : request.getAdPositionId()));
            return;
        }
        // Set before any bidder starts, so a bidder that reports during load already finds the
        // count in place.
        biddingPending = biddingLoaders.size();
        // Iterates a copy because onLoaderFailed removes failed bidders from biddingLoaders, which
        // would break a live iteration.
        for (AdLoader loader : new ArrayList<>(biddingLoaders)) {
            startLoad(loader);
        }
        // With no bidders here the waterfall starts at once; otherwise it waits for finishBidding.
        if (biddingLoaders.isEmpty()) {
            loadNextWaterfall();
        }
    }

    private AdLoader createLoader(PositionConfigBean.PositionConfigItem item) {
        // Returns null with a warning when no source is registered for the item's platform.
        AdSource source = SceneAdCore.getAdSource(item.getAdPlatform());
        if (source == null) {
            LogUtils.logw(null, StringTable.resolveOrEmpty("") + item.getAdPlatform());
            return null;
        }
        IAdComponentLoaderGenerator generator = SceneAdCore.getLoaderGenerator(source);
        // The listener exists before the loader, so its loader field is filled in only after
        // createLoader returns.
        HostListener hostListener = new HostListener();
        hostListener.loader = generator.createLoader(context, source, item, hostListener, params, request.getAdPositionId());
        return hostListener.loader;
    }

    /** 取缓存或缓存池中该广告位的加载器作为加载结果 */
    private boolean takeCached(String adPositionId) {
        // The cache manager is asked first and the bidding loser pool second.
        AdLoader loader = AdCacheManager.getInstance().takeLoader(adPositionId);
        if (loader == null) {
            loader = AdLoaderPool.getInstance().getLoader(adPositionId);
        }
        if (loader == null) {
            return false;
        }
        // Retargets the reused loader so its later events go to this worker's listener.
        loader.setTargetWorker(this);
        succeed(loader);
        return true;
    }

    /** 依次询问请求闸门，返回第一个拦截的原因码，都放行为 0 */
    private int checkGates(PositionConfigBean.PositionConfigItem item) {
        // Gates are asked in list order, limiter then sampler; the first non-zero code stops the
        // loop.
        for (AdRequestGate gate : REQUEST_GATES) {
            int code = gate.checkAllowed(request.getAdPositionId(), item.getAdPlatform(), item.getAdId(), params.isUseCache(), params.isForceCache());
            if (code != 0) {
                return code;
            }
        }
        return 0;
    }

    /** 向请求闸门记下请求后加载 */
    private void startLoad(AdLoader loader) {
        // Every gate records the request before load, so a synchronous result is recorded after
        // its request.
        for (AdRequestGate gate : REQUEST_GATES) {
            gate.recordRequest(loader.getSessionId(), request.getAdPositionId(), loader.getSource().getSourceType());
        }
        loader.load();
    }

    /** 向请求闸门记下本 AdWorker 所发请求的结果：1 成功，0 失败 */
    private void recordResult(AdLoader loader, int result) {
        // Loaders not created by this worker, such as one taken by takeCached, record nothing.
        if (!biddingLoaders.contains(loader) && !waterfallLoaders.contains(loader)) {
            return;
        }
        for (AdRequestGate gate : REQUEST_GATES) {
            gate.recordResult(loader.getSessionId(), request.getAdPositionId(), loader.getSource().getSourceType(), result, loader.getPositionId());
        }
    }

    /**
     * Shared by all workers; Arrays.asList is fixed-size, so add or remove throws
     * UnsupportedOperationException.
     */
    public static List<AdRequestGate> getRequestGates() {
        return REQUEST_GATES;
    }

    /** 展示了一次广告：依优先级执行统计策略，上报的值记入统计 */
    private static void runStrategies(AdLoader loader) {
        // Without an SDK context no strategy runs and nothing is recorded.
        if (SceneAdCore.getContext() == null) {
            return;
        }
        // Built once and sorted ascending by getPriority, so lower values run first.
        if (strategies == null) {
            strategies = new ArrayList<>(Arrays.asList(AdArpuTracker.getInstance(), new AttributionArpuTracker(),
                    new AdShowCounter(), new PositionEcpmReporter(), new AdEcpmReporter(), new AdEcpmCounter()));
            Collections.sort(strategies, (s1, s2) -> Integer.compare(s1.getPriority(), s2.getPriority()));
        }
        // Each reported value is wrapped in a one-key JSON object and recorded as one statistics
        // event.
        AdShowStrategy.ReportCallback callback = value -> {
            JSONObject properties = new JSONObject();
            try {
                properties.put(StringTable.resolveOrEmpty(""), value);
            } catch (JSONException ignored) {
            }
            StatisticsController.getInstance(SceneAdCore.getContext()).recordEvent(StringTable.resolveOrEmpty(""), properties);
        };
        // On every show each strategy gets registerListener and then recordAd with the same
        // callback.
        for (AdShowStrategy strategy : strategies) {
            strategy.registerListener(callback);
            strategy.recordAd(loader, callback);
        }
    }

    private void loadNextWaterfall() {
        waterfallIndex++;
        // Example with two waterfall loaders: the index goes 0, then 1 after a failure, then 2,
        // which is at least the size and ends in fail.
        if (waterfallIndex >= waterfallLoaders.size()) {
            fail(StringTable.resolveOrEmpty("") + request.getAdPositionId());
            return;
        }
        startLoad(waterfallLoaders.get(waterfallIndex));
    }

    /** 加载器加载成功 */
    public void onLoaderLoaded(AdLoader loader) {
        // Recorded even after finished, so the gates still learn the results of late responses.
        recordResult(loader, 1);
        if (finished) {
            return;
        }
        // A bidder's success only counts down; the load completes when every bidder has reported.
        if (biddingLoaders.contains(loader)) {
            biddingPending--;
            if (biddingPending == 0) {
                finishBidding();
            }
            return;
        }
        // Any non-bidding loader's success ends the load, not only the current waterfall one.
        succeed(loader);
    }

    /** 加载器加载失败或超时：加载下一个 */
    public void onLoaderFailed(AdLoader loader) {
        recordResult(loader, 0);
        if (finished) {
            return;
        }
        if (biddingLoaders.contains(loader)) {
            // Failed bidders are removed so finishBidding compares only loaders that loaded.
            biddingLoaders.remove(loader);
            biddingPending--;
            if (biddingPending == 0) {
                finishBidding();
            }
            return;
        }
        // Only the current waterfall loader's failure advances; stale failures are ignored.
        if (waterfallIndex >= 0 && waterfallLoaders.get(waterfallIndex) == loader) {
            loadNextWaterfall();
        }
    }

    /** 竞价结束：价高者胜出，其余落败；都失败则依次加载其余加载器 */
    private void finishBidding() {
        // All bidders failed; if there are no waterfall loaders either, loadNextWaterfall ends in
        // fail.
        if (biddingLoaders.isEmpty()) {
            loadNextWaterfall();
            return;
        }
        // Strict > keeps the earlier bidder on ties. Example with ECPMs A=3, B=5, C=4: B beats A
        // so second becomes A; C loses to B but beats A, so the winner is B and second is C.
        AdLoader winner = biddingLoaders.get(0);
        AdLoader second = null;
        for (AdLoader loader : biddingLoaders) {
            if (loader.getEcpmByProperty() > winner.getEcpmByProperty()) {
                second = winner;
                winner = loader;
            } else if (loader != winner && (second == null || loader.getEcpmByProperty() > second.getEcpmByProperty())) {
                second = loader;
            }
        }
        // Every bidder, the winner included, hears the result; losers go into the pool under this
        // position id, where takeCached can find them.
        for (AdLoader loader : biddingLoaders) {
            loader.onBiddingResult(winner, second);
            if (loader != winner) {
                AdLoaderPool.getInstance().addLoader(request.getAdPositionId(), loader);
            }
        }
        succeed(winner);
    }

    private void succeed(AdLoader loader) {
        // Fields are set before the callback, so onAdLoaded can already call getSucceedLoader.
        finished = true;
        succeedLoader = loader;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    private void fail(String msg) {
        finished = true;
        // With no listener set, the failure is only logged.
        LogUtils.logi(null, msg);
        if (listener != null) {
            listener.onAdFailed(msg);
        }
    }

    /** 加载成功的加载器 */
    public AdLoader getSucceedLoader() {
        // Null until a load succeeds, and it stays null after a failure.
        return succeedLoader;
    }

    public SceneAdRequest getSceneAdRequest() {
        return request;
    }

    /** 展示次序是否从 1 开始计 */
    public boolean isImpressionOrderFromOne() {
        return false;
    }

    /** 是否虚拟广告位请求 */
    public boolean isVAdPosIdRequest() {
        return false;
    }

    /** 是否虚拟广告位的预加载请求 */
    public boolean isVAdPosIdPreloadRequest() {
        return false;
    }

    /** 是否高价缓存池请求 */
    public boolean isHighEcpmPoolRequest() {
        return false;
    }

    /**
     * 加载器的展示等事件转给使用方
     */
    private class HostListener extends SimpleAdListener implements IAdListener2 {

        /** 所属的加载器：事件转给它当前所属 AdWorker 的使用方（取自缓存的加载器换了 AdWorker） */
        private AdLoader loader;

        private IAdListener listener() {
            // Resolved on every event, so a loader moved to another worker reports to that
            // worker's listener; it falls back to the creating worker while the loader is still
            // unset.
            AdWorker worker = loader != null && loader.getTargetWorker() != null ? loader.getTargetWorker() : AdWorker.this;
            return worker.listener;
        }

        @Override
        public void onAdShowFailed(com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo errorInfo) {
            // An IAdListener2 gets the error details; a plain listener gets the no-argument call.
            if (listener() instanceof IAdListener2) {
                ((IAdListener2) listener()).onAdShowFailed(errorInfo);
            } else if (listener() != null) {
                listener().onAdShowFailed();
            }
        }

        @Override
        public void onAdClicked() {
            if (listener() != null) listener().onAdClicked();
        }

        @Override
        public void onAdShowed() {
            // Strategies run before forwarding, even when no listener is set.
            runStrategies(loader);
            if (listener() != null) listener().onAdShowed();
        }

        @Override
        public void onAdShowFailed() {
            if (listener() != null) listener().onAdShowFailed();
        }

        @Override
        public void onAdClosed() {
            if (listener() != null) listener().onAdClosed();
        }

        @Override
        public void onVideoFinish() {
            if (listener() != null) listener().onVideoFinish();
        }

        @Override
        public void onRewardFinish() {
            if (listener() != null) listener().onRewardFinish();
        }

        @Override
        public void onSkippedVideo() {
            if (listener() != null) listener().onSkippedVideo();
        }

        @Override
        public void onStimulateSuccess() {
            if (listener() != null) listener().onStimulateSuccess();
        }
    }
}
