/*
 * Shared base for loaders built on the com.kwad ad SDK. Subclasses call buildScene to get a
 * KsScene builder keyed by the numeric position id, with reward-callback data attached. The
 * statistics hook copies advertiser details from the SDK's AdInfo into mStatisticsAdBean. That
 * AdInfo comes from the subclass's getAdvertisersInformation, so the cast only holds when the
 * subclass returns an AdInfo.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.util.HashMap;
import java.util.Map;

/**
 * 快手广告加载公共父类
 */
public abstract class BaseKsLoader extends AdLoader {

    public BaseKsLoader(Context context,
               AdSource adSource,
               PositionConfigBean.PositionConfigItem positionConfigItem,
               IAdListener listener,
               AdWorkerParams adWorkerParams,
               String sceneAdId) {
        super(context, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
    }

    /**
     * Long.parseLong throws NumberFormatException when positionId is not a decimal number, so a
     * non-numeric position config fails here before any request is made. The map carries the
     * reward-callback user id and extra data under keys resolved from StringTable.
     */
    KsScene.Builder buildScene() {
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(positionId));
        Map<String, String> map = new HashMap<>();
        map.put(StringTable.resolveOrEmpty(""), makeRewardCallbackUserid());
        map.put(StringTable.resolveOrEmpty(""), makeRewardCallbackExtraData());
        builder.rewardCallbackExtraData(map);
        return builder;
    }

    @Override
    protected void setAdvertisersEvent() {
        AdInfo adInfo;
        try {
            // Any failure while reading the info is logged and ends the method without touching
            // the statistics bean. That includes an exception thrown by the subclass and a
            // ClassCastException from a non-AdInfo result.
            adInfo = (AdInfo) getAdvertisersInformation();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(null, StringTable.resolveOrEmpty(""));
            return;
        }
        if (adInfo == null || adInfo.adBaseInfo == null) {
            return;
        }
        // When the ad names an app, its developer and package are recorded as well. Otherwise only
        // the product name is stored as the app name, and the developer and package setters are
        // not called.
        if (!TextUtils.isEmpty(adInfo.adBaseInfo.appName)) {
            mStatisticsAdBean.setAdAppName(adInfo.adBaseInfo.appName);
            mStatisticsAdBean.setAdAppDeveloperName(adInfo.adBaseInfo.corporationName);
            mStatisticsAdBean.setAdAppPackageName(adInfo.adBaseInfo.appPackageName);
        } else {
            mStatisticsAdBean.setAdAppName(adInfo.adBaseInfo.productName);
        }
        mStatisticsAdBean.setAdDesc(adInfo.adBaseInfo.adDescription);
    }
}
