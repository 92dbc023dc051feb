/*
 * Loads a self-rendered native feed ad through the Wind unified native API and turns the first
 * returned item into a SigmobNativeAd. loadAd needs an activity, and each of its failure paths
 * calls loadNext before loadFailStat. On success it stores the item in feedData, builds
 * nativeAdData from it and signals onAdLoaded. doShow then renders through the base class's
 * renderNativeView, with wrapperRender wrapping the render in a SigmobNativeStyleWrapper tied to
 * that ad. Resume and stop hooks resume or pause the item's video, and destroy releases the SDK
 * objects.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.NativeADData;
import com.sigmob.windad.natives.WindNativeAdRequest;
import com.sigmob.windad.natives.WindNativeUnifiedAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.NativeAdRender;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.util.List;

/**
 * Sigmob 自渲染信息流广告加载器
 */
public class SigmobNativeFeedAd extends BaseSigmobLoader {

    private NativeADData feedData;
    private WindNativeUnifiedAd nativeUnifiedAd;

    public SigmobNativeFeedAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected AdSourceType getAdSourceType(){
        return AdSourceType.FEED;
    }

    @Override
    protected void loadAd() {
        // Same early failure as the interstitial loader: with no activity the load is abandoned,
        // the next source starts, and a toast appears only in debug mode.
        if(activity == null){
            String msg = StringTable.resolveOrEmpty("") ;
            LogUtils.logi(AD_LOG_TAG, msg);
            loadNext();
            loadFailStat(msg);
            if(SceneAdCore.getParams().isDebug()){
                Toast.makeText(context ,StringTable.resolveOrEmpty("") + sceneAdId + " " + msg ,Toast.LENGTH_SHORT ).show();
            }
            return;
        }
        WindNativeAdRequest windNativeAdRequest = new WindNativeAdRequest(positionId, null, 3, null);
        nativeUnifiedAd = new WindNativeUnifiedAd(activity, windNativeAdRequest);
        nativeUnifiedAd.loadAd(new WindNativeUnifiedAd.NativeAdLoadListener() {
            @Override
            public void onFeedAdLoad(String placementId) {
                // Only the first item is used. A null or empty list counts as a load failure and
                // passes the load on to the next source.
                List<NativeADData> nativeADDataList = nativeUnifiedAd.getNativeADDataList();
                if (nativeADDataList != null && nativeADDataList.size() > 0) {

                    feedData = nativeADDataList.get(0);
                    //创建自定义广告类
                    SigmobNativeFeedAd.this.nativeAdData = new SigmobNativeAd(activity, SigmobNativeFeedAd.this, feedData, adListener);
                    // nativeAdData is assigned before onAdLoaded, so the listener can read the ad
                    // as soon as it is notified.
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    loadNext();
                    loadFailStat(StringTable.resolveOrEmpty(""));
                }
            }

            @Override
            public void onError(WindAdError windAdError, String placementId) {
                loadNext();
                // When windAdError is null a fixed message is recorded; otherwise the message is
                // the error code, a separator and the error's toString.
                loadFailStat(windAdError != null ? windAdError.getErrorCode() + StringTable.resolveOrEmpty("") + windAdError.toString() : StringTable.resolveOrEmpty(""));
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        renderNativeView();
    }

    @Override
    protected NativeAdRender wrapperRender(NativeAdRender render) {
        // The cast relies on nativeAdData holding the SigmobNativeAd built in onFeedAdLoad.
        return new SigmobNativeStyleWrapper(render, (SigmobNativeAd) nativeAdData);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // feedData stays null until a load succeeds, so before that only the base hook runs; the
        // same holds in onStop.
        if (feedData != null) {
            feedData.resumeVideo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (feedData != null) {
            feedData.pauseVideo();
        }
    }


    @Override
    public void destroy() {
        // The base teardown runs first, then the ad data and the unified loader are released.
        super.destroy();
        if (nativeAdData != null) {
            feedData.destroy();
        }
        if (nativeUnifiedAd != null) {
            nativeUnifiedAd.destroy();
        }

    }

}
