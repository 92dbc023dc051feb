/*
 * Process-wide singleton that tracks reward download items by id, with one RewardDownloadTask per
 * task key and two listener lists. addItem registers the task and the item. The shared
 * downloadListener turns task events into status codes (0 complete, -1 cancel, -2 failed;
 * onAppInstalled sets 1). updateStatus stores each code on its item, pushes it to TaskListeners on
 * the main thread and reports it as a statistics event. Any change to the item set posts a
 * snapshot to ItemsChangeListeners on the main thread. On foreground events it may show a
 * TaskDialog for a failed item, at most twice per package.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.obraren.sceneadsdk.adcore.ad.reward_download.view.TaskDialog;
import com.obraren.sceneadsdk.adcore.ad.controller.StatisticsController;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.model.event.NotifyChangeForegroundEvent;
import com.obraren.vipgift.StringTable;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RewardDownloadManager {

    private static final String TAG = StringTable.resolveOrEmpty("");
    private volatile static RewardDownloadManager instance;
    /**
     * Keyed by item id. Task callbacks look items up by the string the task passes, so a status
     * change reaches an item only when that string equals its id.
     */
    private Map<String, com.obraren.sceneadsdk.adcore.ad.reward_download.data.RewardDownloadItem> items = new HashMap<>();
    /**
     * Keyed by getTaskKey. Items that share a key share one task, and a task is never removed once
     * created.
     */
    private Map<String, RewardDownloadTask> downloaders = new HashMap<>();
    private List<TaskListener> listeners = new LinkedList<>();
    /**
     * One instance is shared by every task created in addItem, so every status flows through
     * updateStatus.
     */
    private RewardDownloadListener downloadListener = new RewardDownloadListener() {
        @Override
        public void onPending(String packageName) {
        }

        @Override
        public void onComplete(String packageName) {
            // Completion sets status 0, and reportStatus sends it with the default label.
            updateStatus(packageName, 0);
            LogUtils.logi(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty(""));
            com.obraren.sceneadsdk.adcore.ad.reward_download.data.RewardDownloadItem item = items.get(packageName);
            if (item != null) {
                LogUtils.logi(StringTable.resolveOrEmpty(""), StringTable.resolveOrEmpty(""));
                // The toast is posted to the main thread 250 ms later, and only when an item
                // matches the passed string.
                ThreadHelper.postDelayedToMain(this::showLongToast, 250);
            }
        }

        private void showLongToast() {
            ToastUtils.makeText(SceneAdCore.getContext(), StringTable.resolveOrEmpty(""), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailed(String packageName) {
            // Failure sets status -2, which also makes the item a candidate for the foreground
            // TaskDialog.
            updateStatus(packageName, -2);
            com.obraren.sceneadsdk.adcore.ad.reward_download.data.RewardDownloadItem item = items.get(packageName);
            if (item != null) {
                ThreadHelper.runOnMain(this::showShortToast);
            }
        }

        private void showShortToast() {
            ToastUtils.makeText(SceneAdCore.getContext(), StringTable.resolveOrEmpty(""), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(String packageName) {
            // Cancel sets status -1 with no toast.
            updateStatus(packageName, -1);
        }
    };

    /**
     * Each listener receives a fresh copy of all items whenever the item set changes.
     */
    private List<ItemsChangeListener> changeListeners = new LinkedList<>();

    private RewardDownloadManager() {
        // Registration in the constructor lasts as long as the singleton, so
        // handleChangeForeground receives foreground events from the first getInstance call
        // onward.
        EventBus.getDefault().register(this);
    }

    /**
     * Double-checked locking on the volatile field creates exactly one instance even with
     * concurrent first calls.
     */
    public static RewardDownloadManager getInstance() {
        if (instance == null) {
            synchronized (RewardDownloadManager.class) {
                if (instance == null) {
                    instance = new RewardDownloadManager();
                }
            }
        }
        return instance;
    }

    public void addItem(com.obraren.sceneadsdk.adcore.ad.reward_download.data.RewardDownloadItem item) {
        if (item == null) {
            return;
        }
        // A task is created only for a new key. An item whose id is already present is kept, not
        // replaced, but a change is dispatched either way. Example: two items with the same task
        // key and ids "a" and "b" give one task and two items.
        synchronized (this) {
            String packageName = item.getTaskKey();
            // add downloader
            RewardDownloadTask worker = downloaders.get(packageName);
            if (worker == null) {
                worker = DownloadTaskFactory.create(packageName);
                worker.setDownloadListener(downloadListener);
                downloaders.put(packageName, worker);
            }

            // add item
            if (!items.containsKey(item.getId())) {
                items.put(item.getId(), item);
            }
            postDispatch();
        }
    }

    private void postDispatch() {
        // Change listeners are always called on the main thread, whatever thread changed the
        // items.
        ThreadHelper.runOnMain(this::dispatchChange);
    }

    private void dispatchChange() {
        // The snapshot is taken when the dispatch runs on the main thread, so it reflects the
        // items at that moment.
        LinkedList<com.obraren.sceneadsdk.adcore.ad.reward_download.data.RewardDownloadItem> list = new LinkedList<>(items.values());
        for (ItemsChangeListener listener : changeListeners) {
            listener.onChange(list);
        }
    }

    public void removeItem(com.obraren.sceneadsdk.adcore.ad.reward_download.data.RewardDownloadItem item) {
        if (item == null) {
            return;
        }
        removeById(item.getId());
    }

    /**
     * Only the item is removed; its task stays in downloaders and is reused if an item with the
     * same task key is added later. Removing an absent id still dispatches a change.
     */
    public void removeById(String id) {
        synchronized (this) {
            items.remove(id);
            postDispatch();
        }
    }

    public Collection<com.obraren.sceneadsdk.adcore.ad.reward_download.data.RewardDownloadItem> getItems() {
        synchronized (this) {
            // HashMap.values() is a live view, so callers see later additions and removals.
            return items.values();
        }
    }

    public com.obraren.sceneadsdk.adcore.ad.reward_download.data.RewardDownloadItem getItem(String id) {
        return items.get(id);
    }

    public void addItemListener(TaskListener listener) {
        if (listener == null) {
            return;
        }
        // Duplicates are rejected through contains, so a listener added twice is notified once.
        synchronized (this) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeItemListener(TaskListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (this) {
            listeners.remove(listener);
        }
    }

    private void updateStatus(String id, int status) {
        synchronized (this) {
            // An unknown id is ignored: no status, notification or statistics event.
            com.obraren.sceneadsdk.adcore.ad.reward_download.data.RewardDownloadItem item = items.get(id);
            if (item != null) {
                item.setStatus(status);
                // The same item object is handed to listeners on the main thread, so they read its
                // status as it is when they run.
                ThreadHelper.runOnMain(() -> notifyItemListeners(item));
                reportStatus(item.getDownloadUrl(), status);
            }
        }
    }

    private void notifyItemListeners(com.obraren.sceneadsdk.adcore.ad.reward_download.data.RewardDownloadItem item) {
        for (TaskListener listener : listeners) {
            listener.onStatusChanged(item);
        }
    }

    public void onAppInstalled(String packageName) {
        // Every item with a matching package name gets status 1, set under its own id.
        // updateStatus re-enters this lock, which Java monitors allow. Setting a status does not
        // change the map's structure, so the iteration goes on. The toast appears only when an
        // item is also stored under the package name itself as its id.
        synchronized (this) {
            for (Map.Entry<String, com.obraren.sceneadsdk.adcore.ad.reward_download.data.RewardDownloadItem> entry : items.entrySet()) {
                com.obraren.sceneadsdk.adcore.ad.reward_download.data.RewardDownloadItem item = entry.getValue();
                if (item != null && TextUtils.equals(item.getPackageName(), packageName)) {
                    updateStatus(entry.getKey(), 1);
                    com.obraren.sceneadsdk.adcore.ad.reward_download.data.RewardDownloadItem downloadItem = items.get(packageName);
                    if (downloadItem != null) {
                        ThreadHelper.runOnMain(RewardDownloadManager::showInstalledToast);
                    }
                }
            }
        }
    }

    private static void showInstalledToast() {
        ToastUtils.makeText(SceneAdCore.getContext(), StringTable.resolveOrEmpty(""), Toast.LENGTH_SHORT).show();
    }

    public void addChangeListener(ItemsChangeListener changeListener) {
        if (changeListener == null) {
            return;
        }
        synchronized (this) {
            if (!changeListeners.contains(changeListener)) {
                changeListeners.add(changeListener);
            }
        }
    }

    public void removeChangeListener(ItemsChangeListener changeListener) {
        if (changeListener == null) {
            return;
        }
        synchronized (this) {
            changeListeners.remove(changeListener);
        }
    }

    public void validateItem(com.obraren.sceneadsdk.adcore.ad.reward_download.data.RewardDownloadItem item) {
        if (item == null) {
            return;
        }

        if (TextUtils.isEmpty(item.getId())) {
        }
    }

    /**
     * Builds a two-entry map holding the download URL and a status label. Statuses -2, 2 and 1 get
     * their own labels; any other, such as 0 or -1, keeps the default set before the switch.
     */
    private void reportStatus(String downloadUrl, int status) {
        Map<String, String> map = new HashMap<>();
        map.put(StringTable.resolveOrEmpty(""), downloadUrl);

        String value = StringTable.resolveOrEmpty("");
        switch (status) {
            case -2:
                value = StringTable.resolveOrEmpty("");
                break;
            case 2:
                value = StringTable.resolveOrEmpty("");
                break;
            case 1:
                value = StringTable.resolveOrEmpty("");
                break;
        }
        map.put(StringTable.resolveOrEmpty(""), value);
        // The event is recorded through the StatisticsController singleton with the app context.
        StatisticsController.getInstance(SceneAdCore.getContext()).recordEvent(StringTable.resolveOrEmpty(""), map);
    }

    /**
     * 前后台切换
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangeForeground(NotifyChangeForegroundEvent event) {
        if(event == null){
            return;
        }
        // What value 1 triggers the task dialog; 2 and any other value do nothing.
        switch (event.getWhat()) {
            case 1:
                showTaskDialog();
                break;
            case 2:
                break;
        }
    }

    /**
     * 记录每个item弹框弹出的次数
     */
    private Map<String, Integer> clickCounts = new HashMap<>();

    /**
     * Synchronized on the manager, the same lock the other methods take, so getItems re-enters it
     * here. Nothing happens without a top activity.
     */
    private synchronized void showTaskDialog() {
        Activity runningActivity = SceneAdCore.getTopActivity();
        if (runningActivity == null) {
            return;
        }

        Collection<com.obraren.sceneadsdk.adcore.ad.reward_download.data.RewardDownloadItem> items = getItems();
        if (items == null) {
            return;
        }

        // 遍历所有item，从中挑选一个有效的item弹出弹框。如果其中有已经超出弹框弹出上限次数的就排除
        for (com.obraren.sceneadsdk.adcore.ad.reward_download.data.RewardDownloadItem item : items) {
            if (item.getStatus() != -2) {
                // 状态不是失败
                continue;
            }

            if (TextUtils.isEmpty(item.getPackageName())) {
                continue;
            }

            // Counts are kept in memory per package name, with a missing entry treated as 0. Only
            // the first eligible item shows a dialog per event. Example: a count of 1 shows the
            // dialog and stores 2, so later events skip that package.
            Integer count = clickCounts.get(item.getPackageName());
            if (count == null) {
                count = 0;
            }
            if (count < 2) {
                new TaskDialog(runningActivity).show();

                count++;
                clickCounts.put(item.getPackageName(), count);
                break;
            }
        }
    }

}
