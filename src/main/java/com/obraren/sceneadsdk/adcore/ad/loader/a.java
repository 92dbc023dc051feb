package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 竞价加载器的中间层：竞价结果 a(4) → 写入价格 a() → 加载 b() → loadAd()
 */
public abstract class a extends AdLoader {

    /** 竞价价格（千分之一分） */
    protected int i;
    /** 曝光上报地址列表（JSON数组） */
    protected String c_3;

    public a(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
             IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, source, positionConfigItem, adListener, params, sceneAdId);
    }

    /** 竞价成功：记下价格与曝光上报地址后加载 */
    protected void a(String bidToken, Double ecpm, String exposureUrls, String unused) {
        this.bidToken = bidToken;
        this.c_3 = exposureUrls;
        setCurADSourceEcpmPrice(ecpm);
        i = (int) Math.round(ecpm * 100 * 1000);
        a();
    }

    /** 价格写入竞价数据后加载 */
    protected void a() {
        b();
    }

    protected void b() {
        loadAd();
    }

    /** 曝光上报 */
    protected void d() {
    }

    /** 竞价失败 */
    protected void e() {
    }

    @Override
    protected void sendShowReport() {
        d();
    }

    @Override
    protected void onLoadFailed2() {
        e();
    }
}
