package unnamed;

/**
 * 一个应用包的下载任务，状态交给监听
 */
public class DownloadTask2 {

    protected DownloadListener2 downloadListener;

    public void setDownloadListener(DownloadListener2 downloadListener) {
        this.downloadListener = downloadListener;
    }
}
