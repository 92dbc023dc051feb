/*
 * Holds the listener a download task reports to; RewardDownloadManager sets it once, when it
 * creates the task.
 */
package unnamed;

/**
 * 一个应用包的下载任务，状态交给监听
 */
public class RewardDownloadTask {

    protected RewardDownloadListener downloadListener;

    public void setDownloadListener(RewardDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
