/*
 * Starts and pauses downloads through the FileDownloader library and keeps the set of started task
 * keys saved as a JSON array in a file under IConstants.Path.DATA_DIR. startTask stores the task
 * in taskMap by key and adds the key to savedKeys; the whole set is then rewritten to disk on a
 * background thread under a file lock. loadSavedKeys reads a stored array back and merges it into
 * savedKeys. releaseAll pauses every task and drops both collections, which later calls create
 * again lazily.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.CloseUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.obraren.sceneadsdk.base.common.IConstants;
import com.obraren.sceneadsdk.base.utils.FileUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 下载记录工具类。
 * 用于启动和暂停下载任务，保存下载记录，加载已保存的任务列表。
 */
public class DownloadRecordStore {

    /**
     * Created on the first startTask; starting again with the same key replaces the earlier entry.
     */
    private Map<String, BaseDownloadTask> taskMap;

    /**
     * Insertion-ordered, so the written JSON array lists keys in the order they were first added;
     * access is guarded by this object's monitor.
     */
    private Set<String> savedKeys = new LinkedHashSet<>();

    private static final String recordFileName = StringTable.resolveOrEmpty("");

    /**
     * 启动下载任务
     * @param url       下载链接
     * @param filePath  下载路径
     * @param key       任务key
     * @param listener  状态监听
     */
    public void startTask(String url, String filePath, String key, FileDownloadListener listener) {
        // Any empty argument makes the call a no-op, with nothing started or persisted.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(key)) {
            // Progress is reported up to 100 times, and a failing download is retried
            // automatically up to 5 times.
            BaseDownloadTask task = FileDownloader.getImpl()
                    .create(url)
                    .setPath(filePath)
                    .setTag(key)
                    .setCallbackProgressTimes(100)
                    .setAutoRetryTimes(5)
                    .setListener(listener);

            if (taskMap == null) {
                taskMap = new Hashtable<>();
            }
            taskMap.put(key, task);
            task.start();

            // 持久化
            persistKey(key);
        }
    }

    /**
     * 暂停任务下载
     * @param key    任务key
     */
    public void pauseTask(String key) {
        // Unknown keys, and calls made before any startTask, are ignored.
        if (taskMap != null && !TextUtils.isEmpty(key)) {
            BaseDownloadTask task = taskMap.get(key);
            if (task == null) {
                return;
            }
            task.pause();
        }
    }

    /**
     * 加载已保存的任务key，无权限时返回null。
     */
    public Set<String> loadSavedKeys(Context context) {
        // Returns null rather than an empty set when context is null or the permission is not
        // granted, so callers can tell that case apart from having no saved keys.
        if (context == null ||
                (ContextCompat.checkSelfPermission(context, StringTable.resolveOrEmpty("")) != PackageManager.PERMISSION_GRANTED)) {
            return null;
        }

        Set<String> result = new LinkedHashSet<>();

        File file = new File(IConstants.Path.DATA_DIR, recordFileName);
        if (file.exists() && file.isFile()) {
            String content = FileUtils.readText(file.getPath());
            JSONArray keys;
            try {
                keys = new JSONArray(content.trim());
                // optString turns non-string entries into their string form, and the set drops
                // duplicates.
                for (int i = 0; i < keys.length(); i++) {
                    String name = keys.optString(i);
                    result.add(name);
                }
            } catch (JSONException e) {
                // On malformed JSON the error is logged, and any keys read before the failure are
                // still returned.
                LogUtils.loge(StringTable.resolveOrEmpty(""), e);
            }
        }
        synchronized (this) {
            // After releaseAll savedKeys is null, so loaded keys are returned but not merged.
            if (savedKeys != null) {
                savedKeys.addAll(result);
            }
        }

        return result;
    }

    private synchronized void persistKey(final String key) {
        if (savedKeys == null) {
            savedKeys = new LinkedHashSet<>();
        }
        // The whole set is written each time, not just the new key, so the file mirrors savedKeys.
        savedKeys.add(key);
        ThreadHelper.runAsync(new Runnable() {
            @Override
            public void run() {
                FileChannel channel = null;
                RandomAccessFile file = null;
                FileLock lock;
                try {
                    File record = new File(IConstants.Path.DATA_DIR, StringTable.resolveOrEmpty(""));
                    file = new RandomAccessFile(record, StringTable.resolveOrEmpty(""));
                    channel = file.getChannel();

                    // Polls every 500 ms until the exclusive lock is obtained, which blocks only
                    // this background runnable.
                    while (true) {
                        // 拿不到锁就一直拿
                        try {
                            lock = channel.tryLock();
                            if (lock != null) {
                                break;
                            }
                        } catch (IOException e) {
                            LogUtils.loge(StringTable.resolveOrEmpty(""), e);
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }

                    // Locks on the store so savedKeys cannot change while it is being serialised.
                    synchronized (DownloadRecordStore.this) {
                        // Truncating first stops a shorter array from leaving old bytes at the end
                        // of the file.
                        file.setLength(0);
                        file.write(new JSONArray(savedKeys).toString().getBytes(StandardCharsets.UTF_8.name()));
                    }

                    lock.release();
                    channel.close();
                    file.close();
                } catch (IOException e) {
                    LogUtils.loge(StringTable.resolveOrEmpty(""), e);
                    // On an I/O error the channel and file are closed quietly; closing the channel
                    // also releases any lock it holds.
                    CloseUtils.closeIOQuietly(channel, file);
                }
            }
        });
    }

    /**
     * Pauses each task rather than cancelling it, and leaves the record file on disk as it is.
     */
    public synchronized void releaseAll() {
        if (taskMap != null) {
            for (BaseDownloadTask task : taskMap.values()) {
                if (task != null) {
                    task.pause();
                }
            }
            taskMap.clear();
            taskMap = null;
        }

        if (savedKeys != null) {
            savedKeys.clear();
            savedKeys = null;
        }
    }
}
