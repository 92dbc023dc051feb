/*
 * Loads one Kuaishou feed ad once the base loader's init is done, keeps the first ad returned, and
 * later shows it by adding its view to the banner container supplied in params. An error or an
 * empty result calls loadNext and then loadFailStat, so the chain moves on to the next source. On
 * success, click, show and dislike events are forwarded to adListener, the SDK eCPM is stored
 * divided by 100, and the load is reported. doShow multiplies that stored price by 100 again for
 * setBidEcpm, so loadAfterInit must succeed before doShow does anything.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手feed信息流
 */
public class KsFeedAdSource extends BaseKsLoader{

    /**
     * Set only in onFeedAdLoad; stays null until a load succeeds, and getAdvertisersInformation
     * assumes it is set.
     */
    private KsFeedAd feedAd;

    public KsFeedAdSource(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem config, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, config, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        KsScene.Builder sceneBuilder = buildScene();
        // Exactly one ad is requested, matching the callback that keeps only list element 0.
        sceneBuilder.adNum(1);
        if(params != null && params.getBannerContainer() != null){
            int width = params.getBannerContainer().getWidth();
            // A container that has not been laid out yet reports width 0; in that case no width is
            // passed and the SDK decides the size.
            if(width != 0){
                sceneBuilder.width(width);
            }
        }
        KsAdSDK.getLoadManager().loadConfigFeedAd(sceneBuilder.build(), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringTable.decode("") + code + StringTable.decode("") + msg);
                // A failure first asks the chain for the next source, then records the failure
                // text as code, separator and message.
                loadNext();
                loadFailStat(code + StringTable.decode("") + msg);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                LogUtils.loge(AD_LOG_TAG, StringTable.decode(""));
                // A null list, an empty list or a null first element all count as a failed load.
                if(list != null && list.size() > 0 && list.get(0) !=null){
                    feedAd = list.get(0);
                    // Video sound is turned off before the ad can be shown.
                    feedAd.setVideoSoundEnable(false);
                    feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                            if(adListener != null){
                                adListener.onAdClicked();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                            if(adListener != null){
                                adListener.onAdShowed();
                            }
                        }

                        @Override
                        public void onDislikeClicked() {
                            LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                            if(adListener != null){
                                adListener.onAdClosed();
                            }
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {}

                        @Override
                        public void onDownloadTipsDialogDismiss() {}
                    });
                    // A non-positive eCPM leaves the stored price untouched; otherwise it is
                    // scaled down, e.g. 1250 becomes 12.5.
                    if (feedAd.getECPM() > 0) {
                        setCurADSourceEcpmPrice(feedAd.getECPM() / 100d);
                    }
                    // onAdLoaded fires after the price is stored, so the listener can already read
                    // it.
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }else {
                    loadNext();
                    loadFailStat(StringTable.decode(""));
                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        if(feedAd == null || activity == null){
            return;
        }
        // A view that already has a parent is attached, for example after a second doShow;
        // ViewGroup.addView would throw IllegalStateException for it.
        if(feedAd.getFeedView(activity).getParent() != null){
            return;
        }
        if(params != null && params.getBannerContainer() != null){
            if(curADSourceEcpmPrice != null && curADSourceEcpmPrice > 0){
                // The stored price is scaled back and truncated: 12.5 gives 1250, 12.345 gives
                // 1234.
                feedAd.setBidEcpm((int) (curADSourceEcpmPrice * 100));
            }
            // Without a container nothing is attached, although the price check above is skipped
            // too.
            params.getBannerContainer().addView(feedAd.getFeedView(activity));
        }
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // getDeclaredField searches only the runtime class of the ad, not its superclasses; a
        // missing field throws NoSuchFieldException and a value of another type throws
        // ClassCastException.
        Field f = feedAd.getClass().getDeclaredField(StringTable.decode(""));
        f.setAccessible(true);
        return (AdInfo) f.get(feedAd);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

}
