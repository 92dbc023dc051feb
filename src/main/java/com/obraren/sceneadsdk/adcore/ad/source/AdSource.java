/*
 * Base class for one ad platform SDK that holds back loader work until the SDK is initialized.
 * doAfterInit queues tasks until initSucceed flips the flag, then later tasks run at once on the
 * caller's thread. Queued tasks run in the order they were added, on the thread that calls
 * initSucceed.
 */
package com.obraren.sceneadsdk.adcore.ad.source;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告源：一个广告平台的SDK，初始化后其加载器才开始加载
 */
public abstract class AdSource {

    private boolean initialized;
    /**
     * Guarded by this object's lock, together with initialized.
     */
    private final List<Runnable> afterInitTasks = new ArrayList<>();

    /** 广告源类型 */
    public abstract String getSourceType();

    /** 用接入方参数初始化广告平台的SDK，成功后调用 initSucceed() */
    public abstract void init(Context context, SceneAdParams params);

    /** 初始化成功：执行等待中的任务 */
    protected void initSucceed() {
        List<Runnable> tasks;
        synchronized (this) {
            initialized = true;
            // Copies and clears the queue under the lock, then runs the tasks outside it, so a
            // task that calls doAfterInit neither blocks nor changes the list being iterated.
            tasks = new ArrayList<>(afterInitTasks);
            afterInitTasks.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }

    /** 初始化后执行，已初始化则立即执行 */
    public void doAfterInit(Runnable task) {
        synchronized (this) {
            // The check and the add share one lock with initSucceed, so a task is either queued
            // before the drain or runs at once, and is not lost in between.
            if (!initialized) {
                afterInitTasks.add(task);
                return;
            }
        }
        task.run();
    }

    public boolean canCache(int adType) {
        // Allows caching for every ad type unless a source overrides it.
        return true;
    }

    public boolean isVideoAd(int adType) {
        return false;
    }

    public String getVersionName() {
        return null;
    }

    public int getVersionCode() {
        return 0;
    }
}
