package unnamed;

/**
 * 指定渠道的下载任务
 */
public class ChannelDownloadTask extends RewardDownloadTask {
}
