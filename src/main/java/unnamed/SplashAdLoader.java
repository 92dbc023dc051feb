/*
 * Loads a TT splash ad, optionally in useIcon mode with click-eye handling, and forwards its
 * lifecycle to an IAdListener. loadAd picks a slot and loads with a 5000 timeout passed to the
 * SDK. On success it stores splashAd, wires click-eye handling if needed, reports onAdLoaded, and
 * installs download and interaction listeners. doShow then attaches the splash view to the banner
 * container. Click-eye work is split between SplashClickEyeListener, which answers SDK callbacks,
 * and the shared ClickEyeAnimator singleton, which keeps a showing flag and runs the animation.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.csjcore.TTSplashUtil;
import com.obraren.vipgift.StringTable;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class SplashAdLoader extends BaseBiddingAdLoader {
    private TTSplashAd splashAd;
    /**
     * Copied from the position config at construction. It selects the hand-built slot, the
     * click-eye setup and the debug toast.
     */
    private boolean useIcon;
    /**
     * Created only by showClickEye, and stays null when the context is not an Activity;
     * onAdClicked uses it to drop its animation view.
     */
    private SplashClickEyeListener clickEyeListener;
    private ClickEyeAnimator clickEyeManager;

    public SplashAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, source, positionConfigItem, adListener, params, sceneAdId);
        // The constructor requires a non-null positionConfigItem.
        this.useIcon = positionConfigItem.isUseIcon();
    }

    @Override
    protected String getBiddingToken() {
        // Same slot as the non-icon load path; true and the literal 3 go to the SDK unchanged.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 3);
    }

    @Override
    protected void loadAd() {
        AdSlot adSlot;
        // The hand-built slot starts at 1080x1920, and that size stays when params have no banner
        // container. This branch requires params to be non-null.
        if (useIcon) {
            AdSlot.Builder mAdSlotBuilder = new AdSlot.Builder()
                    .setCodeId(positionId)
                    .setImageAcceptedSize(1080, 1920);

            ViewGroup bannerContainer = params.getBannerContainer();
            if (bannerContainer != null) {
                int width = bannerContainer.getWidth();
                int height = bannerContainer.getHeight();
                // The container's size is used only when both sides are positive. A container not
                // yet laid out reports 0x0, so the slot falls back to the app screen size.
                if (width > 0 && height > 0) {
                    mAdSlotBuilder.setImageAcceptedSize(width, height);
                } else {
                    // 如果长宽都无效，则使用屏幕宽高
                    mAdSlotBuilder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                }
            }
            // The bid token is attached only when it is non-empty, so a non-bidding load sends a
            // plain slot.
            if (!TextUtils.isEmpty(bidToken)) {
                mAdSlotBuilder.withBid(bidToken);
            }
            adSlot = mAdSlotBuilder.build();
        } else {
            adSlot = createAdSlot();
        }

        TTAdNative mTTAdNative = createTtAdNative();
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                loadNext();
                loadFailStat(code + StringTable.resolveOrEmpty("") + message);
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
            }

            @Override
            public void onTimeout() {
                // A timeout is handled like an error: the next source is tried, then the failure
                // is recorded.
                loadNext();
                loadFailStat(StringTable.resolveOrEmpty(""));
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                splashAd = ttSplashAd;
                applyExtras(splashAd.getMediaExtraInfo());
                // Click-eye wiring runs before onAdLoaded and before the interaction listener is
                // set, so clickEyeListener already exists if a click arrives.
                if (useIcon) {
                    LogUtils.logw(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                    showClickEye(splashAd, splashAd.getSplashView());
                } else {
                    LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                }
                if (adListener != null)
                    adListener.onAdLoaded();
                splashAd.setDownloadListener(new AdDownloadListener(SplashAdLoader.this));
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                        if (adListener != null)
                            adListener.onAdClicked();

                        // A click removes any click-eye animation view from its parent and clears
                        // the reference held by the listener.
                        if (clickEyeListener != null && clickEyeListener.animationView != null) {
                            TTSplashUtil.removeFromParent(clickEyeListener.animationView);
                            clickEyeListener.animationView = null;
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.logi(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
                        if (adListener != null)
                            adListener.onAdShowed();
                    }

                    @Override
                    public void onAdSkip() {
                        showClickEyeUnsupportedToast();
                        if (adListener != null)
                            adListener.onAdClosed();
                    }

                    @Override
                    public void onAdTimeOver() {
                        // When time runs out, onVideoFinish is reported before onAdClosed; both
                        // are skipped when there is no listener.
                        showClickEyeUnsupportedToast();
                        if (adListener != null) {
                            adListener.onVideoFinish();
                            adListener.onAdClosed();
                        }
                    }
                });
            }
        }, 5000);
    }

    /**
     * Does nothing outside useIcon mode. Otherwise it logs whether the SDK supports click-eye. In
     * debug builds it also shows that message as a toast when support is missing.
     */
    private void showClickEyeUnsupportedToast() {
        if (!useIcon) {
            return;
        }
        boolean supportSplashClickEye = TTSplashUtil.isSupportSplashClickEye();
        String message = StringTable.resolveOrEmpty("") + supportSplashClickEye;
        LogUtils.logw(null, message);
        if (SceneAdCore.isDebug() && !supportSplashClickEye) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // The view is added only while it has no parent, because adding a view that already has a
        // parent throws in Android. Repeated calls are therefore harmless, and the activity
        // argument is unused here.
        if (splashAd != null && splashAd.getSplashView().getParent() == null) {
            if (params != null && params.getBannerContainer() != null) {
                params.getBannerContainer().addView(splashAd.getSplashView());
            }
        }
    }

    /**
     * Click-eye needs the loader's context to be an Activity; otherwise an error is logged and no
     * listener is set. The shared animator is bound to the ad, the splash view and the window's
     * decor view.
     */
    private void showClickEye(TTSplashAd splashAd, View splashView) {
        if (splashAd != null && splashView != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                clickEyeListener = new SplashClickEyeListener(activity, splashAd, params.getBannerContainer(), params.isShouldShowTTSplashAnim());
                splashAd.setSplashClickEyeListener(clickEyeListener);
                clickEyeManager = ClickEyeAnimator.getInstance();
                View decorView = activity.getWindow().getDecorView();
                clickEyeManager.bind(splashAd, splashView, decorView);
            } else {
                LogUtils.loge(AD_LOG_TAG, StringTable.resolveOrEmpty(""));
            }
        }
    }

    /**
     * Answers the SDK's click-eye callbacks for one splash ad. The activity is held by a
     * SoftReference, so it can be cleared; startClickEyeAnimation then returns without animating.
     */
    public static class SplashClickEyeListener implements ISplashClickEyeListener {
        private SoftReference<Activity> activityRef;
        private TTSplashAd splashAd;
        private View container;
        private boolean shouldShowAnim;

        public SplashClickEyeListener(Activity activity, TTSplashAd splashAd, View container, boolean shouldShowAnim) {
            activityRef = new SoftReference(activity);
            this.splashAd = splashAd;
            this.container = container;
            this.shouldShowAnim = shouldShowAnim;
        }

        @Override
        public boolean isSupportSplashClickEye(boolean isSupport) {
            // The SDK's support flag is stored as the animator's showing flag, which the finish
            // callback reads later; false is returned to the SDK.
            ClickEyeAnimator.getInstance().setShowing(isSupport);
            return false;
        }

        /**
         * 开屏动画开始
         */
        @Override
        public void onSplashClickEyeAnimationStart() {
            if (shouldShowAnim) {
                startClickEyeAnimation();
            }
        }

        @Override
        public void onSplashClickEyeAnimationFinish() {
            // The animation view is removed here only when animation was enabled and the animator
            // still reports showing. release is called in every case.
            ClickEyeAnimator animator = ClickEyeAnimator.getInstance();
            boolean flag = animator.isShowing();
            // 第一种方式，自己删除
            if (shouldShowAnim && flag) {
                LogUtils.logi(null, StringTable.resolveOrEmpty(""));
                TTSplashUtil.removeFromParent(animationView);
            }

            animator.release();
        }

        private void startClickEyeAnimation() {
            Activity activity = activityRef.get();
            // A cleared activity, missing ad or missing container skips the animation, and
            // animationView stays unset.
            if (activity == null || splashAd == null || container == null) {
                return;
            }
            ClickEyeAnimator animator = ClickEyeAnimator.getInstance();
            ViewGroup destView = (ViewGroup) activity.findViewById(android.R.id.content);
            // The source parent and the destination are the same content view of the activity.
            ViewGroup parentView = destView;
            ClickEyeAnimator.AnimationCallback callback = new ClickEyeAnimator.AnimationCallback() {
                @Override
                public void onStart(int animationTime) {
                }

                @Override
                public void onEnd() {
                    // When the animation ends, the ad is told that its click-eye animation has
                    // finished.
                    if (splashAd != null) {
                        splashAd.splashClickEyeAnimationFinish();
                    }
                }
            };
            animationView = animator.animateClickEye(container, parentView, destView, callback);
        }

        /**
         * Set by startClickEyeAnimation, read by the finish callback, and cleared by the outer
         * loader's click handler.
         */
        private View animationView;
    }

    @Override
    protected Object getAdObject() {
        // Null until a splash ad has loaded.
        return splashAd;
    }

    /**
     * Unlike the draw loader, the field is looked up on the ad's own runtime class. Its value's
     * no-argument method yields the JSON, and any reflection failure is thrown to the caller.
     */
    protected JSONObject getMediaExtraJson() throws Throwable {
        // 通过反射取出广告内部的 JSON 数据
        Field mAdNativeFiled = splashAd.getClass().getDeclaredField(StringTable.resolveOrEmpty(""));
        mAdNativeFiled.setAccessible(true);
        Object mAdNative = mAdNativeFiled.get(splashAd);

        Method adNativeMethod =  mAdNative.getClass().getDeclaredMethod(StringTable.resolveOrEmpty(""));
        return (JSONObject) adNativeMethod.invoke(mAdNative);
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        return getMediaExtraJson();
    }
}
