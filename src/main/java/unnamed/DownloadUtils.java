/*
 * Starts file downloads through FileDownloader into a subdirectory of the app cache directory, and
 * can pause every running download and later start it again. Cache file names come from the URL
 * via buildCacheName, so getCachedPath(url) is the path that a download started with
 * buildCacheName(url) writes to. startDownload records each task in activeTasks. pauseActiveTasks
 * pauses the running ones, moves their URL, file name and first finish listener into pausedTasks,
 * and empties activeTasks. resumePausedTasks passes each record back through startDownload and
 * empties pausedTasks; all three share the class lock, so both lists change only under it.
 */
package unnamed;

import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.DownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.EncodeUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 下载管理工具类
 */
class DownloadUtils {
    private static final String ROOT_DIR_NAME = com.obraren.vipgift.StringTable.decode("");
    private static final String SUBDIR_NAME = com.obraren.vipgift.StringTable.decode("");

    /**
     * Tasks started by startDownload since the last pause; entries are not removed when a download
     * ends, only by the clear at the end of pauseActiveTasks.
     */
    private static final List<BaseDownloadTask> activeTasks = new ArrayList<>();
    /**
     * Records written by pauseActiveTasks and used once by resumePausedTasks, which empties the
     * list afterwards.
     */
    private static final List<DownloadRecord> pausedTasks = new ArrayList<>();

    /**
     * Base of every path built here: the absolute cache directory of the context held by
     * SceneAdCore.
     */
    static String getCacheRoot() {
        return SceneAdCore.getContext().getCacheDir().getAbsolutePath();
    }

    static String getDownloadDir() {
        // 缓存目录
        return getCacheRoot() + File.separator + SUBDIR_NAME;
    }

    static String getDownloadPath(String fileName) {
        // 缓存文件路径
        return getDownloadDir() + File.separator + fileName;
    }

    /**
     * The name is the result of EncodeUtils.encode on the URL, followed by the URL's tail from the
     * last occurrence of the decoded separator onward, separator included; a null or empty URL
     * gives null.
     */
    static String buildCacheName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // 缓存文件名
        String suffix = url.substring(url.lastIndexOf(com.obraren.vipgift.StringTable.decode("")));
        return EncodeUtils.encode(url) + suffix;
    }

    /**
     * PlayerCache uses this path to find finished downloads, because PlayerCache.startDownload
     * names its file with buildCacheName.
     */
    static String getCachedPath(String url) {
        return getDownloadPath(buildCacheName(url));
    }

    /**
     * 暂停当前正在进行的所有下载任务
     */
    static synchronized void pauseActiveTasks() {
        // Only tasks running at this moment are paused and recorded; any other task in the list is
        // dropped by the clear below and is not restarted on resume.
        for (BaseDownloadTask task : activeTasks) {
            if (task.isRunning()) {
                // 暂停任务
                task.pause();
                // 记录下载任务信息
                DownloadRecord record = new DownloadRecord();
                record.url = task.getUrl();
                // Only the file name is kept, because startDownload rebuilds the full path from it
                // inside getDownloadDir.
                record.fileName = new File(task.getPath()).getName();
                // Only the first finish listener is saved; for a task built by startDownload, that
                // is the lambda added there, which forwards to the caller's listener. It is held
                // weakly, so if it is gone by resume time the task restarts with a null listener.
                if (task instanceof DownloadTask
                        && ((DownloadTask) task).getFinishListenerList() != null
                        && ((DownloadTask) task).getFinishListenerList().size() > 0) {
                    record.listenerRef = new WeakReference<>(
                            ((DownloadTask) task).getFinishListenerList().get(0));
                }
                pausedTasks.add(record);
            }
        }

        activeTasks.clear();
    }

    /**
     * 恢复所有已暂停的下载任务
     */
    static synchronized void resumePausedTasks() {
        // startDownload is called inside this loop, but it adds to activeTasks, not pausedTasks,
        // and the class lock is reentrant, so the iteration is not disturbed.
        for (DownloadRecord record : pausedTasks) {
            BaseDownloadTask.FinishListener listener = null;
            if (record.listenerRef != null) {
                listener = record.listenerRef.get();
            }

            LogUtils.logi(null, com.obraren.vipgift.StringTable.decode("")
                    + record.url + com.obraren.vipgift.StringTable.decode("") + record.fileName);
            // A new task is created for the same URL and file name; it is added to activeTasks, so
            // a later pause can catch it again.
            startDownload(record.url, record.fileName, listener);
        }
        pausedTasks.clear();
    }

    /**
     * 开启下载任务
     */
    static synchronized void startDownload(final String url, String fileName, final BaseDownloadTask.FinishListener listener) {
        // create returns a new task on each call; it goes into activeTasks before it starts, so
        // pauseActiveTasks can reach it.
        BaseDownloadTask task =
                FileDownloader.getImpl().create(url);
        activeTasks.add(task);
        // The path places the file in getDownloadDir, and the tag keeps the URL for the log lines.
        // Force re-download makes the library fetch even when the file already exists; up to 3
        // automatic retries are allowed, and progress callbacks are capped at 1000 per task. The
        // finish listener passes the finished task to the caller's listener, if there is one.
        task.setPath(getDownloadPath(fileName)).setTag(url)
                .setForceReDownload(true).setAutoRetryTimes(3).setCallbackProgressTimes(1000).addFinishListener(finishedTask -> notifyListener(listener, finishedTask)).setListener(
                new FileDownloadSampleListener() {
                    @Override
                    protected void progress(BaseDownloadTask downloadTask, int soFarBytes, int totalBytes) {
                        LogUtils.logi(com.obraren.vipgift.StringTable.decode(""), com.obraren.vipgift.StringTable.decode("") + downloadTask.getTag()
                                + com.obraren.vipgift.StringTable.decode("") + totalBytes
                                + com.obraren.vipgift.StringTable.decode("") + soFarBytes);
                    }

                    @Override
                    protected void warn(BaseDownloadTask downloadTask) {
                        LogUtils.logi(com.obraren.vipgift.StringTable.decode(""), com.obraren.vipgift.StringTable.decode("") + downloadTask.getTag()
                                + com.obraren.vipgift.StringTable.decode(""));
                    }

                    @Override
                    protected void completed(BaseDownloadTask downloadTask) {
                        LogUtils.logi(com.obraren.vipgift.StringTable.decode(""), com.obraren.vipgift.StringTable.decode("") + downloadTask.getTag()
                                + com.obraren.vipgift.StringTable.decode(""));
                    }

                    @Override
                    protected void paused(BaseDownloadTask downloadTask, int soFarBytes, int totalBytes) {
                        LogUtils.logi(com.obraren.vipgift.StringTable.decode(""), com.obraren.vipgift.StringTable.decode("") + downloadTask.getTag()
                                + com.obraren.vipgift.StringTable.decode(""));
                    }

                    @Override
                    protected void retry(BaseDownloadTask downloadTask, Throwable throwable, int soFarBytes, int totalBytes) {
                        LogUtils.logw(com.obraren.vipgift.StringTable.decode(""), com.obraren.vipgift.StringTable.decode("") + downloadTask.getTag()
                                + com.obraren.vipgift.StringTable.decode("") + soFarBytes + com.obraren.vipgift.StringTable.decode("")
                                + Thread.currentThread());
                    }

                    @Override
                    protected void error(BaseDownloadTask downloadTask, Throwable throwable) {
                        LogUtils.loge(com.obraren.vipgift.StringTable.decode(""), com.obraren.vipgift.StringTable.decode("") + downloadTask.getTag()
                                + com.obraren.vipgift.StringTable.decode("") + throwable.getMessage());
                        LogUtils.logw(com.obraren.vipgift.StringTable.decode(""), com.obraren.vipgift.StringTable.decode("") + downloadTask.getTag()
                                + com.obraren.vipgift.StringTable.decode(""));

                        // On error, the caller's listener is also called directly with the failed
                        // task.
                        if (listener != null) {
                            listener.over(downloadTask);
                        }
                    }
                });
        task.start();
    }

    /**
     * Null check for the finish listener lambda, since callers and resumed records may pass no
     * listener.
     */
    private static void notifyListener(BaseDownloadTask.FinishListener listener, BaseDownloadTask finishedTask) {
        if (listener != null) {
            listener.over(finishedTask);
        }
    }

    /**
     * State of one paused task: the URL to download again, the file name inside the download
     * directory, and a weak handle on its first finish listener, which stays null when the task
     * had none.
     */
    private static final class DownloadRecord {
        private String url;
        private String fileName;
        private WeakReference<BaseDownloadTask.FinishListener> listenerRef;
    }
}
