package unnamed;

/**
 * 默认渠道的下载任务
 */
public class DefaultEventReporter extends DownloadTask2 {
}
