/*
 * An interaction-type source that loads nothing: loadAd records a failure and calls loadNext so
 * the next source is tried, and doShow has no work because no ad ever exists.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.vipgift.StringTable;

@Deprecated
public class LegacyInteractionAdLoader extends MobvistaLoader {

    public LegacyInteractionAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAd() {
        // 直接加载失败
        loadFailStat(StringTable.decode(""));
        loadNext();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    protected void doShow(Activity activity) {
        // 不需要任何实际动作
    }

    @Override
    protected boolean isVideo() {
        // Reports itself as a video source even though it never loads an ad, so callers of isVideo
        // see true whatever the outcome.
        return true;
    }
}
