/*
 * Receives the status changes of one download task, each keyed by a package name.
 */
package unnamed;

/**
 * 下载任务的状态监听，参数为包名
 */
public interface RewardDownloadListener {
    void onPending(String packageName);

    void onComplete(String packageName);

    void onFailed(String packageName);

    void onCancel(String packageName);
}
