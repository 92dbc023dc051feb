/*
 * Adds the server-bidding load path on top of AdLoader. onBidSuccess stores the token, exposure
 * URLs and price, converts the price to an integer bid, and then runs applyBidPrice → doLoad →
 * loadAd, so a subclass can step in at any stage. A show report from the base class becomes
 * reportExposure, and a bid load failure becomes onBidFailed.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 竞价加载器的中间层：竞价结果 onBidSuccess → 写入价格 applyBidPrice() → 加载 doLoad() → loadAd()
 */
public abstract class ServerBiddingAdLoader extends AdLoader {

    /** 竞价价格（千分之一分） */
    protected int bidPrice;
    /** 曝光上报地址列表（JSON数组） */
    protected String exposureUrls;

    public ServerBiddingAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                                 IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, source, positionConfigItem, adListener, params, sceneAdId);
    }

    /** 竞价成功：记下价格与曝光上报地址后加载 */
    protected void onBidSuccess(String bidToken, Double ecpm, String exposureUrls, String unused) {
        this.bidToken = bidToken;
        this.exposureUrls = exposureUrls;
        setCurADSourceEcpmPrice(ecpm);
        // For example, 1.2345 yuan × 100 × 1000 = 123450, rounded to the nearest unit, giving a
        // bidPrice of 123450.
        bidPrice = (int) Math.round(ecpm * 100 * 1000);
        applyBidPrice();
    }

    /** 价格写入竞价数据后加载 */
    protected void applyBidPrice() {
        doLoad();
    }

    protected void doLoad() {
        loadAd();
    }

    /** 曝光上报 */
    protected void reportExposure() {
    }

    /** 竞价失败 */
    protected void onBidFailed() {
    }

    @Override
    protected void sendShowReport() {
        // Routes the base class's show report into the exposure report.
        reportExposure();
    }

    @Override
    protected void onBidLoadFailed() {
        onBidFailed();
    }
}
