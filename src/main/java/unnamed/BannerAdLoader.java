/*
 * Loads one banner into an MBBannerView and shows it in the container from AdWorkerParams. loadAd
 * sizes the view, installs a listener that maps SDK callbacks to IAdListener events, failure stats
 * and loadNext, then starts a plain or bid load. doShow attaches that same view, onResume and
 * onPause forward to it, and destroy detaches and releases it. bannerView stays null until loadAd
 * runs, hence the null checks in each of these.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.lang.ref.WeakReference;

public class BannerAdLoader extends MobvistaLoader {

    /**
     * 横幅广告
     */

    public BannerAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    private MBBannerView bannerView;
    /**
     * Together with loadFailed, marks the load outcome as settled: once either is true, later
     * failure callbacks are only logged. Neither flag is reset anywhere in this class.
     */
    private boolean loadSucceeded;
    private boolean loadFailed;

    @Override
    protected void loadAd() {
        // Width in dp. Example: if the container has not been laid out yet, getWidth() is 0,
        // adWidth comes out 0 or negative and 320 is kept; otherwise the inner width in px, minus
        // both paddings, is converted with px2dip.
        int bannerWidth = 320;
        if (params != null && params.getBannerContainer() != null) {
            ViewGroup container = params.getBannerContainer();
            int adWidth = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
            if (adWidth > 0) {
                bannerWidth = PxUtils.px2dip(adWidth);
            }
        }
        bannerView = new MBBannerView(context);
        bannerView.init(new BannerSize(5, bannerWidth, PxUtils.dip2px(45)), portionId, unitId);
        bannerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PxUtils.dip2px(45)));
        bannerView.setRefreshTime(15);  //设置广告刷新间隔
        bannerView.setAllowShowCloseBtn(true);
        bannerView.setBannerAdListener(new BannerAdListener() {
            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String msg) {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode("") + msg);
                // This guard makes loadNext and loadFailStat run at most once, and never after a
                // success.
                if (loadSucceeded || loadFailed) {
                    return;
                }
                LogUtils.logi(AD_LOG_TAG, StringTable.decode("") + msg);
                loadNext();
                loadFailStat(msg);
                loadFailed = true;
            }

            @Override
            public void onLogImpression(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }

                onAdShowed();
            }

            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds) {

                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                // Set before anything else so that later onLoadFailed calls are ignored. The
                // inherited click and show-event flags are reset for this ad, and the request id,
                // null if bannerView is unset, goes to applyPlacementRequest before the listener
                // hears onAdLoaded.
                loadSucceeded = true;
                mIsClick = false;
                mIsNotifyShowEvent = false;
                String requestId = null;
                if (bannerView != null) {
                    requestId = bannerView.getRequestId();
                }
                applyPlacementRequest(new PlacementRequest(requestId));

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onClick(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void closeFullScreen(MBridgeIds campaignUnitId) {

            }

            @Override
            public void onCloseBanner(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringTable.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void showFullScreen(MBridgeIds campaignUnitId) {
            }

            @Override
            public void onLeaveApp(MBridgeIds campaignUnitId) {
            }
        });

        // A null or empty bidToken means a normal load; otherwise the token is passed to
        // loadFromBid.
        if (TextUtils.isEmpty(bidToken)) {
            bannerView.load();
        }else{
            bannerView.loadFromBid(bidToken);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.onPause();
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.BANNER;
    }

    @Override
    protected void doShow(Activity activity) {
        // The getParent() check stops a second doShow from adding the view again, which Android
        // rejects for a child that already has a parent. The SDK receives the activity only
        // through a weak reference.
        if (bannerView != null && bannerView.getParent() == null && params != null && params.getBannerContainer() != null) {
            MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<>(activity));
            params.getBannerContainer().addView(bannerView);
        }
    }

    @Override
    public boolean isSupportCache() {
        // Caching and preloading are reported as supported only while the inherited activity field
        // is set.
        return activity !=  null;
    }

    @Override
    public boolean isSupportPreLoad() {
        return activity != null;
    }

    @Override
    public void destroy() {
        super.destroy();

        if (bannerView != null) {
            // The view is detached first so the container does not keep showing a released view.
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }

            bannerView.release();
        }
    }
}
