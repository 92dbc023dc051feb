/*
 * A banner loader that never requests an ad: as soon as the base loader finishes initialising, it
 * records a load failure and calls loadNext. Showing only makes the banner container visible.
 * isSupportCache returns false.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.AdView;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.vipgift.StringTable;

import java.util.concurrent.atomic.AtomicBoolean;

@Deprecated
public class DeprecatedBannerLoader extends AdLoader {

    private AdView adView;

    private final AtomicBoolean shownFlag = new AtomicBoolean(false);

    public DeprecatedBannerLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        // No request is made here; the failure is logged with code -100 and the chain advances at
        // once.
        loadFailStat(-100, StringTable.resolveOrEmpty(""));
        loadNext();
    }

    private void attachBannerView() {
        params.getBannerContainer().setVisibility(View.GONE);
        params.getBannerContainer().addView(adView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void doShow(Activity activity) {
        // This only switches visibility; nothing in doShow adds a view to the container.
        params.getBannerContainer().setVisibility(View.VISIBLE);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public boolean isSupportCache() {
        // Returning false keeps this loader out of the cache path.
        return false;
    }
}
