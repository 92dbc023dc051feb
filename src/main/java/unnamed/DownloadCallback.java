/*
 * Every method takes the same key, so one listener can follow several downloads; progress also
 * carries a status code and the bytes so far.
 */
package unnamed;

/**
 * 广告应用下载的状态回调，key 为下载地址
 */
public interface DownloadCallback {
    void onDownloadStarted(String key);

    void onDownloadProgress(String key, int status, long currentBytes);

    void onDownloadCompleted(String key);

    void onDownloadFailed(String key);

    void onDownloadPaused(String key);
}
