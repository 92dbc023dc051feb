/*
 * Unlike the MobvistaLoader subclasses, this extends AdLoader directly and does its work in
 * loadAfterInit: it records a load failure and calls loadNext so the next source runs, and doShow
 * is empty since nothing is ever shown.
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

/**
 * 这个AdLoader不会有任何广告加载，直接上报加载失败并加载下一个
 *
 */
public class PlaceholderAdLoader extends AdLoader {

    public PlaceholderAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        loadFailStat(StringTable.decode(""));
        // No SDK is involved, so the chain advances within loadAfterInit itself.
        loadNext();
    }

    @Override
    protected void doShow(Activity activity) {
        // 不需要任何实际动作
    }
}
