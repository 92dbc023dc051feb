/*
 * Base class for ad loaders that need an Activity. The constructor resolves one from the given
 * Context, falling back to the activity on top of the stack, and stores it in the shared activity
 * field that subclasses use. hasActivity and hasBannerContainer are guards that subclasses call
 * before loading or showing. When a guard fails, it logs, hands the load on through loadNext,
 * records a failure stat, shows a toast in debug mode and returns false. reportShowFailure passes
 * show errors to the listener, with error details only for IAdListener2. Caching depends on an
 * Activity having been found, while preloading is always allowed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

/**
 * 从 Context 或栈顶获取 Activity 的广告加载器
 */
public abstract class ActivityAdLoader extends AdLoader {

    /**
     * Resolved once, in the constructor. It stays null when neither the context nor the activity
     * stack yields an Activity, which is the case the guard methods and isSupportCache test for.
     */
    protected Activity activity;

    public ActivityAdLoader(Context context,
                            AdSource adSource,
                            PositionConfigBean.PositionConfigItem positionConfig,
                            IAdListener adWorkerLister,
                            AdWorkerParams adWorkerParams,
                            String sceneAdId) {
        super(context, adSource, positionConfig, adWorkerLister, adWorkerParams, sceneAdId);
        // The context may not be an Activity itself. If unwrapping it yields none, the activity
        // currently on top of the stack is used instead.
        this.activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
    }

    /**
     * Caching is reported as supported only when an Activity was resolved at construction.
     */
    @Override
    public boolean isSupportCache() {
        return activity != null;
    }

    /**
     * Returns true when an Activity is available. Otherwise it fails this load attempt and returns
     * false, so callers should stop at once because loadNext has already been called.
     */
    protected boolean hasActivity() {
        if (activity != null) {
            return true;
        }

        String msg = StringTable.decode("");
        LogUtils.logi(AD_LOG_TAG, msg);

        loadNext();
        loadFailStat(msg);

        // The toast is shown only when the core params are in debug mode, and its text includes
        // sceneAdId to identify the position.
        if (SceneAdCore.getParams().isDebug()) {
            Toast.makeText(context, StringTable.decode("") + sceneAdId + " " + msg, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * A stricter guard than hasActivity: it also requires non-null params that supply a banner
     * container. On failure it takes the same log, loadNext, stat and toast path.
     */
    protected boolean hasBannerContainer() {
        if (activity != null && params != null && params.getBannerContainer() != null) {
            return true;
        }

        String msg = StringTable.decode("");
        LogUtils.logi(AD_LOG_TAG, msg);

        loadNext();
        loadFailStat(msg);
        if (SceneAdCore.getParams().isDebug()) {
            Toast.makeText(context, StringTable.decode("") + sceneAdId + " " + msg, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * With a null listener nothing happens. An IAdListener2 gets the code and message in an
     * ErrorInfo, while a plain IAdListener gets the no-argument callback, so the details are
     * dropped.
     */
    protected void reportShowFailure(int errorCode, String errorMsg) {
        if (adListener != null) {
            if (adListener instanceof IAdListener2) {
                ((IAdListener2) adListener).onAdShowFailed(new ErrorInfo(errorCode, errorMsg));
            } else {
                adListener.onAdShowFailed();
            }
        }
    }

    /**
     * Returns true even when no Activity was found, unlike isSupportCache.
     */
    @Override
    public boolean isSupportPreLoad() {
        return true;
    }

}
