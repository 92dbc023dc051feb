/*
 * Keeps a list of app items and works out each one's status from the installed packages, the saved
 * download keys and whether an APK file exists in the APK directory, then sends statuses and
 * download or install events to the ResultCallback. updateAppList must run first: it stores the
 * list that the package events and stat reports search, and it registers the install and remove
 * receiver once. Downloads go through DownloadRecordStore with a listener that forwards progress,
 * completion and errors. release stops the downloads, unregisters the receiver and drops the
 * shared state.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.obraren.sceneadsdk.adcore.ad.controller.StatisticsController;
import com.obraren.sceneadsdk.base.common.IConstants;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载管理器
 */
public class AppDownloadManager implements AppEventReceiver.AppEventListener {

    /**
     * Held weakly so the manager does not keep the context alive; methods fetch it with get() each
     * time, and release clears it.
     */
    protected WeakReference<Context> contextRef;

    /**
     * Owns the download tasks and their saved keys; release stops every task and sets this to
     * null.
     */
    private DownloadRecordStore downloader;

    /**
     * Null until the first updateAppList registers it; release unregisters it.
     */
    private BroadcastReceiver receiver;

    private ResultCallback callback;

    /**
     * The list from the last updateAppList call; until then no package event or stat report can
     * match an item.
     */
    private List<AppItem> appItems;

    /**
     * Only stores its inputs; no receiver is registered here.
     */
    public AppDownloadManager(Context context, ResultCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        downloader = new DownloadRecordStore();
    }

    @Override
    public void onPackageAdded(String pkgName) {
        // Install events for packages that are not in the current list are ignored.
        AppItem appItem = findItem(pkgName);
        if (appItem == null) {
            return;
        }

        callback.onResult(StringTable.decode(""), pkgName);

        // reportStat drops the event if the item's name or URL is empty.
        reportStat(StringTable.decode(""), appItem.getAppName(), appItem.getApkUrl());
    }

    @Override
    public void onPackageRemoved(String pkgName) {
        Context context = contextRef.get();
        // Starts from a default event; only a live context with the checked permission granted
        // replaces it with one of two events, chosen by whether the package's APK file is still on
        // disk. Unlike installs, this is reported even for packages not in the list.
        String event = StringTable.decode("");
        if (context != null &&
                ContextCompat.checkSelfPermission(context, StringTable.decode("")) == PackageManager.PERMISSION_GRANTED) {
            File apkFile = getApkFile(pkgName);
            if (apkFile.exists() && apkFile.isFile()) {
                event = StringTable.decode("");
            } else {
                event = StringTable.decode("");
            }
        }
        callback.onResult(event, pkgName);
    }

    /**
     * Records an event with the app name and URL as JSON parameters; it returns early on an empty
     * event, name or URL, or once the context is gone. A JSON error is only logged, and the event
     * is still recorded with whatever fields were added.
     */
    private void reportStat(String event, String appName, String url) {
        if (TextUtils.isEmpty(event) || TextUtils.isEmpty(appName) || TextUtils.isEmpty(url)) {
            return;
        }

        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        JSONObject eventParam = new JSONObject();
        try {
            eventParam.put(StringTable.decode(""), appName);
            eventParam.put(StringTable.decode(""), url);
        } catch (JSONException e) {
            LogUtils.loge(StringTable.decode(""), e);
        }
        StatisticsController.getInstance(context).recordEvent(event, eventParam);
    }

    private void reportPackageStat(String event, String pkgName) {
        AppItem appItem = findItem(pkgName);
        if (appItem == null) {
            return;
        }

        reportStat(event, appItem.getAppName(), appItem.getApkUrl());
    }

    /**
     * Linear scan with a case-insensitive match; the first match wins, and null means no list or
     * no match.
     */
    private AppItem findItem(String pkgName) {
        if (appItems == null) {
            return null;
        }

        AppItem result = null;
        for (AppItem appItem : appItems) {
            if (appItem.getPackageName().equalsIgnoreCase(pkgName)) {
                result = appItem;
                break;
            }
        }
        return result;
    }


    /**
     * The name comes from formatting a decoded pattern with the package name inside APK_DIR;
     * startDownload writes to the same path, so the existence checks here find its downloads.
     */
    private File getApkFile(String pkgName) {
        String APK_PATH = IConstants.Path.APK_DIR;
        return new File(APK_PATH, String.format(Locale.getDefault(), StringTable.decode(""), pkgName));
    }

    /**
     * Gives each item one of four statuses: installed with a saved download key, installed without
     * one, not installed but its APK file exists, or neither. The statuses go back to the callback
     * as one JSON array in input order.
     */
    public void updateAppList(List<AppItem> appItems) {
        Context context = contextRef.get();
        //获取所有正在下载的
        Set<String> savedDownlaodTaskPkgNames = downloader.loadSavedKeys(context);
        //获取已安装的应用包名
        List<String> installAppList = DeviceUtils.getInstalledPackages(context);

        // Stored before the loop, and the loop changes these same items through setStatus, so
        // later events and refreshTasks see the updated list.
        this.appItems = appItems;

        JSONArray appList = new JSONArray();
        for (int i = 0; i < appItems.size(); i++) {
            AppItem appItem = appItems.get(i);
            String pkgName = appItem.getPackageName();

            if (installAppList != null && installAppList.contains(pkgName)) {
                if (savedDownlaodTaskPkgNames != null && savedDownlaodTaskPkgNames.contains(pkgName)) {
                    appItem.setStatus(StringTable.decode(""));
                } else {
                    appItem.setStatus(StringTable.decode(""));
                }
            } else {
                File apkFile = getApkFile(pkgName);
                if (apkFile.exists() && apkFile.isFile()) {
                    appItem.setStatus(StringTable.decode(""));
                } else {
                    appItem.setStatus(StringTable.decode(""));
                }
            }

            try {
                // Putting at index i keeps the array in the same order as the input list.
                appList.put(i, appItem.toJson());
            } catch (JSONException e) {
                LogUtils.loge(StringTable.decode(""), e);
            }
        }

        // Registered only once, so repeated calls from refreshTasks do not add more receivers.
        if (receiver == null) {
            receiver = AppEventReceiver.register(context, this);
        }
        callback.onResult(StringTable.decode(""), appList.toString());
    }

    /**
     * 应用设置
     */
    public void openAppSettings() {
        Context context = contextRef.get();
        // The intent's action and the data scheme are decoded constants, and the data carries this
        // app's package name; any failure to start the activity is only printed.
        Intent localIntent = new Intent(StringTable.decode(""));
        localIntent.setData(Uri.fromParts(StringTable.decode(""), context.getPackageName(), null));
        try {
            context.startActivity(localIntent);
        } catch (Exception localActivityNotFoundException) {
            localActivityNotFoundException.printStackTrace();
        }
    }

    /**
     * 刷新任务列表的状态
     */
    public void refreshTasks() {
        // Recomputes the statuses from the stored list; nothing happens before the first
        // updateAppList.
        if (appItems != null) {
            updateAppList(appItems);
        }
    }

    /**
     * 开始下载
     */
    public void startDownload(String downUrl, String pkgName) {
        // The target is the per-package APK file, the same path that the status checks look at.
        String path = getApkFile(pkgName).getPath();
        downloader.startTask(downUrl, path, pkgName, new FileDownloadSampleListener() {

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Float math: 512 of 2048 bytes gives 100 × 512 / 2048 = 25.0, sent as "25.0"; a
                // total of zero or less gives "0.0" instead of dividing by zero.
                String percent = String.valueOf(totalBytes > 0 ? 100F * soFarBytes / totalBytes : 0F);
                callback.onResult(StringTable.decode(""), task.getTag(), percent);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // The tag is cast to String and used as the package name for the stat lookup.
                String taskTag = (String) task.getTag();
                callback.onResult(StringTable.decode(""), taskTag);

                reportPackageStat(StringTable.decode(""), taskTag);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                callback.onResult(StringTable.decode(""), task.getTag());
            }
        });

        // The start event is reported right after the task is handed off, before any outcome, and
        // only for packages in the list.
        reportPackageStat(StringTable.decode(""), pkgName);
    }

    /**
     * 取消下载
     */
    public void cancelDownload(String downloadUrl) {
        // Pauses the task found by its URL; the task is not discarded.
        downloader.pauseTask(downloadUrl);
    }

    /**
     * 检查已下载的安装包
     */
    public void checkDownloadedApk(String downloadUrl) {
        // The argument serves as the package name for the APK path. If installApk reports success
        // nothing more is sent; otherwise an event is sent only when the file is missing.
        File apkFile = getApkFile(downloadUrl);
        if (DeviceUtils.installApk(contextRef.get(), apkFile)) {
            return;
        }
        if (!(apkFile.exists() && apkFile.isFile())) {
            callback.onResult(StringTable.decode(""), downloadUrl);
        }
    }

    /**
     * 检查安装情况
     */
    public void queryInstallState(String pkgName) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        // isAppInstalled short-circuits, so launchApp is tried only for apps it reports as not
        // installed; either success ends the call quietly.
        if (DeviceUtils.isAppInstalled(context, pkgName) ||
                DeviceUtils.launchApp(context, pkgName)) {
            return;
        }

        // Same event choice as onPackageRemoved: a default event, refined by the APK file check
        // only when the permission is granted.
        String event = StringTable.decode("");
        if (ContextCompat.checkSelfPermission(context, StringTable.decode("")) ==
                PackageManager.PERMISSION_GRANTED) {
            File apkFile = getApkFile(pkgName);
            if (apkFile.exists() && apkFile.isFile()) {
                event = StringTable.decode("");
            } else {
                event = StringTable.decode("");
            }
        }
        callback.onResult(event, pkgName);
    }

    /**
     * Teardown order: stop the downloads, unregister the receiver while the context is still
     * reachable, then clear the context. The context reference is cleared only when a receiver had
     * been registered.
     */
    public void release() {
        if (downloader != null) {
            downloader.releaseAll();
            downloader = null;
        }

        if (receiver != null) {
            if (contextRef != null) {
                Context context = contextRef.get();
                if (context != null) {
                    context.unregisterReceiver(receiver);
                }
                contextRef.clear();
                contextRef = null;
            }
            receiver = null;
        }

        if (appItems != null) {
            appItems.clear();
            appItems = null;
        }
        if (callback != null) {
            callback = null;
        }
    }
}
