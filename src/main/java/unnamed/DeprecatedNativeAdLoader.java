/*
 * Marked deprecated, this loader never requests an ad. Every load records a failure stat right
 * away and hands off to the next loader.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.vipgift.StringTable;

@Deprecated
public class DeprecatedNativeAdLoader extends AdLoader {

    public DeprecatedNativeAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        // The failure is recorded before loadNext so the stat belongs to this source.
        loadFailStat(StringTable.resolveOrEmpty(""));
        loadNext();
    }

    @Override
    protected void doShow(Activity activity) {
        // This still calls the shared native render, though this loader never sets any ad data.
        renderNativeView();
    }
}
