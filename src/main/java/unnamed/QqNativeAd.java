/*
 * Loads one native ad through NativeUnifiedAD using the application context, so unlike the banner
 * and interstitial loaders it needs no Activity. The first returned item is kept in mNativeAdData
 * for bidding, lifecycle calls and reflection. It is also wrapped in a GdtNativeAdData, stored in
 * the base class's nativeAdData, for rendering. doShow wraps the listener again and delegates to
 * renderNativeInteraction; onResume and onDestroy pass through to the SDK data object.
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
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * gdt native ad
 */
public class QqNativeAd extends BaseGdtLoader {


    /**
     * The raw SDK item; it stays null when the load fails or returns no items, which is why the
     * bidding and lifecycle methods check for null.
     */
    private NativeUnifiedADData mNativeAdData;

    public QqNativeAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem
            positionConfigItem, IAdListener adListener, AdWorkerParams
            adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void startLoad() {

        /**
         * native unified ad listener
         */
        NativeADUnifiedListener NativeADUnifiedListener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // A null or empty result only calls loadNext; unlike onNoAD, no event is reported
                // and no failure statistic is recorded.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    return;
                }
                // Only the first item is used, which matches the count of 1 requested by loadData.
                mNativeAdData = list.get(0);
                applyEcpmPrice(mNativeAdData.getECPM(), mNativeAdData.getECPMLevel());
                //实例化
                nativeAdData = new GdtNativeAdData(mNativeAdData,
                        sceneAdId,
                        getSource().getSourceType(),
                        positionId,
                        adListener);
                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                reportAdEvent("", 0, 3);
                // Failure is logged at error level, then handled as in the other loaders: event
                // report, loadNext and a failure statistic.
                LogUtils.loge(AD_LOG_TAG, StringTable.decode("") + error.getErrorCode() + StringTable.decode("") + error.getErrorMsg());
                loadNext();
                loadFailStat(error.getErrorCode() + StringTable.decode("") + error.getErrorMsg());
            }

        };

        NativeUnifiedAD mNativeUnifiedAD;
        if (TextUtils.isEmpty(bidToken)) {
            mNativeUnifiedAD = new NativeUnifiedAD(application, positionId, NativeADUnifiedListener);
        } else {
            mNativeUnifiedAD = new NativeUnifiedAD(application, positionId, NativeADUnifiedListener, bidToken);
        }
        // Requests a single ad.
        mNativeUnifiedAD.loadData(1);

    }


    @Override
    protected void doShow(Activity activity) {

        if (nativeAdData != null) {
            // The wrapper's onAdShowed only calls super, so events still reach adListener
            // unchanged; the wrapper is installed before every render.
            nativeAdData.setAdListener(new AdListenerWrapper(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();

                }
            });
        }
        // Called even when nativeAdData is null, for example if no ad loaded.
        renderNativeInteraction(activity);
    }

    @Override
    protected void reportWinPrice() {
        if (mNativeAdData != null) {
            mNativeAdData.sendWinNotification(selfEcpm);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mNativeAdData != null) {
            // Resume and destroy are passed to the SDK item only after the base class handles
            // them.
            mNativeAdData.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNativeAdData != null) {
            mNativeAdData.destroy();
        }
    }

    @Override
    protected void reportBiddingLoss(String adnId, int price) {
        if (mNativeAdData != null) {
            LogUtils.logd(AD_LOG_TAG, StringTable.decode("") + getSource().getSourceType() + StringTable.decode("") + positionId + StringTable.decode("") + adnId + StringTable.decode("") + price);
            mNativeAdData.sendLossNotification(price, 1, adnId);
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }


    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        //反射获取广告主信息
        return fetchAdvertiserInfo();
    }

    /**
     * 通过反射从NativeUnifiedADData内部取得广告数据JSONObject
     */
    protected JSONObject fetchAdvertiserInfo() throws Throwable {
        // Two private fields are read in turn from the SDK item, and then a no-argument method
        // declared on the superclass of the inner object is invoked. Any missing member or null
        // link throws to the caller.
        Field declaredField = mNativeAdData.getClass().getDeclaredField(StringTable.decode(""));
        declaredField.setAccessible(true);
        Object mGDTAD = declaredField.get(mNativeAdData);

        declaredField = mGDTAD.getClass().getDeclaredField(StringTable.decode(""));
        declaredField.setAccessible(true);
        Object innerAdData = declaredField.get(mGDTAD);

        //方法声明在父类上
        Method method = innerAdData.getClass().getSuperclass().getDeclaredMethod(StringTable.decode(""));
        JSONObject jsonObject = (JSONObject) method.invoke(innerAdData);//转换
        return jsonObject;
    }
}
