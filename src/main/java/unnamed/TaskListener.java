/*
 * Single callback that receives the RewardDownloadItem whose status changed.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.reward_download.data.RewardDownloadItem;

/**
 * 下载项状态变化的监听
 */
public interface TaskListener {
    void onStatusChanged(RewardDownloadItem item);
}
