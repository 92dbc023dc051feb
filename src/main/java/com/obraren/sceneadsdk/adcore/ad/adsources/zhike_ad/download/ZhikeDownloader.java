/*
 * Runs direct-client app downloads through FileDownloader, keyed by URL. Each URL maps to its
 * default save path and to an id generated from the URL plus that path, so the static queries,
 * pause and new tasks all find the same task. Every task built by createTask shares one listener,
 * which passes each lifecycle event, with the task's URL, to every registered DownloadCallback.
 * Callers register callbacks with addCallback on the lazily created singleton, then start or pause
 * downloads and poll status, bytes and progress by URL.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DownloadCallback;

/**
 * 直客应用下载：FileDownloader 下载到默认目录，key 为下载地址，状态交给各回调
 */
public class ZhikeDownloader {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ZhikeDownloader instance;

    /**
     * Copy-on-write, so the listener iterates a snapshot and callbacks can be added from other
     * threads while events are being delivered.
     */
    private final List<DownloadCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Shared by every task. Each override passes along only the task URL, plus status and bytes so
     * far for progress, so callbacks must tell downloads apart by URL.
     */
    private final FileDownloadListener listener = new FileDownloadSampleListener() {
        @Override
        protected void started(BaseDownloadTask task) {
            for (DownloadCallback callback : callbacks) {
                callback.onDownloadStarted(task.getUrl());
            }
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            for (DownloadCallback callback : callbacks) {
                // Reports raw bytes rather than percent; callbacks that need 0-100 can call
                // getProgress(url).
                callback.onDownloadProgress(task.getUrl(), task.getStatus(), soFarBytes);
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            for (DownloadCallback callback : callbacks) {
                callback.onDownloadCompleted(task.getUrl());
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            for (DownloadCallback callback : callbacks) {
                callback.onDownloadPaused(task.getUrl());
            }
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            for (DownloadCallback callback : callbacks) {
                callback.onDownloadFailed(task.getUrl());
            }
        }
    };

    /**
     * Builds the instance at most once under concurrent calls: the unlocked check skips the lock
     * on later calls, and the second check inside the lock stops two threads that both saw null
     * from each creating one.
     */
    public static ZhikeDownloader getInstance(Context context) {
        if (instance == null) {
            synchronized (ZhikeDownloader.class) {
                if (instance == null) {
                    instance = new ZhikeDownloader();
                }
            }
        }
        return instance;
    }

    /** 安装包的保存路径 */
    public static String getFilePath(String url) {
        // The default FileDownloader path is derived from the URL, so the same URL always resolves
        // to the same file.
        return FileDownloadUtils.getDefaultSaveFilePath(url);
    }

    public static int getDownloadId(String url) {
        // The id comes from the URL and the path, and both depend only on the URL, so every method
        // here computes the same id for the same URL.
        return FileDownloadUtils.generateId(url, getFilePath(url));
    }

    public static long getTotalBytes(String url) {
        return FileDownloader.getImpl().getTotal(getDownloadId(url));
    }

    public static long getSoFarBytes(String url) {
        return FileDownloader.getImpl().getSoFar(getDownloadId(url));
    }

    /** 下载进度，0-100 */
    public static int getProgress(String url) {
        long total = getTotalBytes(url);
        // Computed in long so soFar*100 cannot overflow. For example, 512 of 2048 bytes gives
        // 51200/2048 = 25, and a zero or unknown total gives 0 instead of dividing by zero.
        return total > 0 ? (int) (getSoFarBytes(url) * 100 / total) : 0;
    }

    /** FileDownloader 的状态，-2 为已暂停 */
    public static int getStatus(String url) {
        // Looked up with the same id and path that createTask uses for the URL.
        return FileDownloader.getImpl().getStatus(getDownloadId(url), getFilePath(url));
    }

    public static boolean isDownloaded(String url) {
        // Only checks that a regular file exists at the save path; FileDownloader's status is not
        // consulted.
        return new File(getFilePath(url)).isFile();
    }

    public void addCallback(DownloadCallback callback) {
        // Skips a callback that is already registered, so registering twice does not deliver every
        // event twice.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * With forceReDownload true, FileDownloader downloads again even when the file is already
     * complete; with false, it may reuse the existing file.
     */
    public void start(String url, String appName, boolean forceReDownload) {
        createTask(url, forceReDownload).start();
    }

    public void startWithFinishListener(String url, String packageName, BaseDownloadTask.FinishListener finishListener) {
        // Never forces a re-download; the finish listener is added to this task only, on top of
        // the shared listener.
        createTask(url, false).addFinishListener(finishListener).start();
    }

    public void pause(String url) {
        // Pauses by the id derived from the URL, so it reaches the task that was started with the
        // same URL.
        FileDownloader.getImpl().pause(getDownloadId(url));
    }

    private BaseDownloadTask createTask(String url, boolean forceReDownload) {
        // Path and listener are set on every task, so ids, file locations and callback delivery
        // stay consistent across start, pause and the static queries.
        return FileDownloader.getImpl().create(url).setPath(getFilePath(url)).setForceReDownload(forceReDownload)
                .setListener(listener);
    }
}
