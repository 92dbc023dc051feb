package unnamed;

/**
 * 默认渠道的下载任务
 */
public class DefaultDownloadTask extends RewardDownloadTask {
}
