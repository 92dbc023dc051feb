package unnamed;

import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdCore;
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

    private static final List<com.liulishuo.filedownloader.a> activeTasks = new ArrayList<>();
    private static final List<DownloadRecord> pausedTasks = new ArrayList<>();

    static String getCacheRoot() {
        return AdCore.getAppContext().getCacheDir().getAbsolutePath();
    }

    static String getDownloadDir() {
        // 缓存目录
        return getCacheRoot() + File.separator + SUBDIR_NAME;
    }

    static String getDownloadPath(String fileName) {
        // 缓存文件路径
        return getDownloadDir() + File.separator + fileName;
    }

    static String buildCacheName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // 缓存文件名
        String suffix = url.substring(url.lastIndexOf(com.obraren.vipgift.StringTable.decode("")));
        return EncodeUtils.encode(url) + suffix;
    }

    static String getCachedPath(String url) {
        return getDownloadPath(buildCacheName(url));
    }

    /**
     * 暂停当前正在进行的所有下载任务
     */
    static synchronized void pauseActiveTasks() {
        for (com.liulishuo.filedownloader.a task : activeTasks) {
            if (task.f()) {
                // 暂停任务
                task.i();
                // 记录下载任务信息
                DownloadRecord record = new DownloadRecord();
                record.url = task.m();
                record.fileName = new File(task.p()).getName();
                if (task instanceof com.liulishuo.filedownloader.d
                        && ((com.liulishuo.filedownloader.d) task).ad() != null
                        && ((com.liulishuo.filedownloader.d) task).ad().size() > 0) {
                    record.listenerRef = new WeakReference<>(
                            (com.liulishuo.filedownloader.a.a) ((com.liulishuo.filedownloader.d) task).ad().get(0));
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
        for (DownloadRecord record : pausedTasks) {
            com.liulishuo.filedownloader.a.a listener = null;
            if (record.listenerRef != null) {
                listener = record.listenerRef.get();
            }

            LogUtils.logi(null, com.obraren.vipgift.StringTable.decode("")
                    + record.url + com.obraren.vipgift.StringTable.decode("") + record.fileName);
            startDownload(record.url, record.fileName, listener);
        }
        pausedTasks.clear();
    }

    /**
     * 开启下载任务
     */
    static synchronized void startDownload(final String url, String fileName, final com.liulishuo.filedownloader.a.a listener) {
        com.liulishuo.filedownloader.a task =
                com.liulishuo.filedownloader.v.a().a(url);
        activeTasks.add(task);
        task.a(getDownloadPath(fileName)).a((Object) url)
                .b(true).d(3).c(1000).b(finishedTask -> notifyListener(listener, finishedTask)).a(
                new com.liulishuo.filedownloader.q() {
                    @Override
                    protected void b(com.liulishuo.filedownloader.a downloadTask, int soFarBytes, int totalBytes) {
                        LogUtils.logi(com.obraren.vipgift.StringTable.decode(""), com.obraren.vipgift.StringTable.decode("") + downloadTask.G()
                                + com.obraren.vipgift.StringTable.decode("") + totalBytes
                                + com.obraren.vipgift.StringTable.decode("") + soFarBytes);
                    }

                    @Override
                    protected void d(com.liulishuo.filedownloader.a downloadTask) {
                        LogUtils.logi(com.obraren.vipgift.StringTable.decode(""), com.obraren.vipgift.StringTable.decode("") + downloadTask.G()
                                + com.obraren.vipgift.StringTable.decode(""));
                    }

                    @Override
                    protected void c(com.liulishuo.filedownloader.a downloadTask) {
                        LogUtils.logi(com.obraren.vipgift.StringTable.decode(""), com.obraren.vipgift.StringTable.decode("") + downloadTask.G()
                                + com.obraren.vipgift.StringTable.decode(""));
                    }

                    @Override
                    protected void c(com.liulishuo.filedownloader.a downloadTask, int soFarBytes, int totalBytes) {
                        LogUtils.logi(com.obraren.vipgift.StringTable.decode(""), com.obraren.vipgift.StringTable.decode("") + downloadTask.G()
                                + com.obraren.vipgift.StringTable.decode(""));
                    }

                    @Override
                    protected void a(com.liulishuo.filedownloader.a downloadTask, Throwable throwable, int soFarBytes, int totalBytes) {
                        LogUtils.logw(com.obraren.vipgift.StringTable.decode(""), com.obraren.vipgift.StringTable.decode("") + downloadTask.G()
                                + com.obraren.vipgift.StringTable.decode("") + soFarBytes + com.obraren.vipgift.StringTable.decode("")
                                + Thread.currentThread());
                    }

                    @Override
                    protected void a(com.liulishuo.filedownloader.a downloadTask, Throwable throwable) {
                        LogUtils.loge(com.obraren.vipgift.StringTable.decode(""), com.obraren.vipgift.StringTable.decode("") + downloadTask.G()
                                + com.obraren.vipgift.StringTable.decode("") + throwable.getMessage());
                        LogUtils.logw(com.obraren.vipgift.StringTable.decode(""), com.obraren.vipgift.StringTable.decode("") + downloadTask.G()
                                + com.obraren.vipgift.StringTable.decode(""));

                        if (listener != null) {
                            listener.over(downloadTask);
                        }
                    }
                });
        task.h();
    }

    private static void notifyListener(com.liulishuo.filedownloader.a.a listener, com.liulishuo.filedownloader.a finishedTask) {
        if (listener != null) {
            listener.over(finishedTask);
        }
    }

    private static final class DownloadRecord {
        private String url;
        private String fileName;
        private WeakReference<com.liulishuo.filedownloader.a.a> listenerRef;
    }
}
