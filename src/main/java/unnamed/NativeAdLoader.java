/*
 * Loads one native feed ad through the SDK's NativeUnifiedAD and wraps the first returned item in
 * a GdtNativeAdData, which the base loader renders when the ad is shown. loadAd registers a
 * listener. On success it prices the ad, sets loadSucceed and notifies adListener. An empty result
 * or a no-ad callback hands over to the next source via loadNext. The stored nativeAd is shared by
 * the bidding reports, app-info filling, the reflective advertiser-info read and the resume and
 * destroy forwarding. Most of these skip their work while it is null, so they only take effect
 * after onADLoaded has run.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.GdtNativeAdData;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerWrapper;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.AppInfoAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 信息流广告
 */
public class NativeAdLoader extends BaseGdtLoader {
    /**
     * Assigned only in onADLoaded, and stays null when a load returns nothing or fails.
     */
    private NativeUnifiedADData nativeAd;

    public NativeAdLoader(Context application, AdSource contentBean, PositionConfigBean.PositionConfigItem positionConfigBean, IAdListener adListener, AdWorkerParams apiAdWorkerParams, String isPreload) {
        super(application, contentBean, positionConfigBean, adListener, apiAdWorkerParams, isPreload);
    }

    @Override
    protected void loadAd() {
        NativeADUnifiedListener listener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // A null or empty list is handled like a no-ad result: move to the next source
                // without setting loadSucceed.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    return;
                }
                // loadData requests a single ad, so only the first element is kept.
                nativeAd = list.get(0);
                // The price is applied before the listener is told the ad loaded.
                applyEcpmPrice(nativeAd.getECPM(), nativeAd.getECPMLevel());
                nativeAdData = new GdtNativeAdData(nativeAd, sceneAdId, getSource().getSourceType(), positionId, adListener);
                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                reportAdEvent("", 0, 3);
                LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty("") + adError.getErrorCode() + StringTable.resolveOrEmpty("") + adError.getErrorMsg());
                loadNext();
                loadFailStat(adError.getErrorCode() + StringTable.resolveOrEmpty("") + adError.getErrorMsg());
            }

        };
        NativeUnifiedAD mAdManager;
        // TextUtils.isEmpty is true for both null and "", so either case uses the constructor
        // without a bid token.
        if (TextUtils.isEmpty(bidToken)) {
            mAdManager = new NativeUnifiedAD(application, positionId, listener);
        } else {
            mAdManager = new NativeUnifiedAD(application, positionId, listener, bidToken);
        }
        // Results arrive asynchronously in the listener above, not as a return value.
        mAdManager.loadData(1);
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        return readAdvertiserInfo();
    }

    @Override
    protected void reportWinPrice() {
        if (nativeAd != null) {
            // The win notice reports this loader's own selfEcpm.
            nativeAd.sendWinNotification(selfEcpm);
        }
    }

    @Override
    protected void reportBiddingLoss(String adnId, int price) {
        if (nativeAd != null) {
            LogUtils.logd(AD_LOG_TAG, StringTable.resolveOrEmpty("") + getSource().getSourceType() + StringTable.resolveOrEmpty("") + positionId + StringTable.resolveOrEmpty("") + adnId + StringTable.resolveOrEmpty("") + price);
            // Forwards the given price and adnId; the middle argument is always the fixed value 1.
            nativeAd.sendLossNotification(price, 1, adnId);
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected void doShow(Activity activity) {
        if (nativeAdData != null) {
            // The anonymous override only calls super, so show events pass through the wrapper to
            // adListener unchanged.
            nativeAdData.setAdListener(new AdListenerWrapper(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }
            });
        }
        // Rendering is requested even when nativeAdData is null and no listener was set.
        renderNativeView();
    }

    /**
     * 为可展示应用信息的渲染器填充应用信息
     */
    @Override
    protected INativeAdRender wrapperRender(INativeAdRender render) {
        // Only app-info renders get filled, but every render still goes through the base wrapping.
        if (render instanceof AppInfoAdRender) {
            fillAppInfo((AppInfoAdRender) render);
        }

        return super.wrapperRender(render);
    }

    public void fillAppInfo(AppInfoAdRender render) {
        // Without a loaded ad or its app info the render is left untouched.
        if (nativeAd != null && nativeAd.getAppMiitInfo() != null) {
            render.setVersionName(nativeAd.getAppMiitInfo().getVersionName());
            // 厂商名称
            render.setAuthorName(nativeAd.getAppMiitInfo().getAuthorName());
            // 隐私权限页面的地址
            render.setPrivacyAgreement(nativeAd.getAppMiitInfo().getPrivacyAgreement());
            // 应用权限页面的地址
            render.setPermissionsUrl(nativeAd.getAppMiitInfo().getPermissionsUrl());
        }
    }

    /**
     * Needs nativeAd to be loaded. It follows two named private fields inward, then invokes a
     * no-argument method declared on the superclass of the innermost object; any missing member or
     * cast mismatch throws to the caller.
     */
    protected JSONObject readAdvertiserInfo() throws Throwable {
        //优量汇信息流广告
        //最后通过反射获取
        Field implField = nativeAd.getClass().getDeclaredField(StringTable.resolveOrEmpty(""));
        implField.setAccessible(true);
        Object impl = implField.get(nativeAd);

        Field dataField = impl.getClass().getDeclaredField(StringTable.resolveOrEmpty(""));
        dataField.setAccessible(true);
        Object data = dataField.get(impl);

        Method infoMethod = data.getClass().getSuperclass().getDeclaredMethod(StringTable.resolveOrEmpty(""));
        return (JSONObject) infoMethod.invoke(data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the base resume first, then resumes the ad only if one was loaded.
        if (nativeAd != null) {
            nativeAd.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The base teardown runs before the SDK ad is destroyed.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
