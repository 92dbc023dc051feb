/*
 * Single-method interface; onChange is handed the items as a List of RewardDownloadItem.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.reward_download.data.RewardDownloadItem;

import java.util.List;

/**
 * 下载项列表变化的监听
 */
public interface ItemsChangeListener {
    void onChange(List<RewardDownloadItem> items);
}
