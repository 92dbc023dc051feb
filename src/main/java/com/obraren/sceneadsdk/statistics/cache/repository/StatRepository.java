/*
 * Lazily builds the statistics Room database on the SDK's current Context and rebuilds it whenever
 * that Context differs from the one the database was opened with.
 */
package com.obraren.sceneadsdk.statistics.cache.repository;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.obraren.sceneadsdk.adcore.core.SceneAdCore;

/**
 * 统计事件缓存：数据库开在 SDK 当前的 Context 上（SDK 以另一个 Application 初始化时随之重开）
 */
public final class StatRepository {

    private static volatile StatDatabase database;
    private static volatile Context databaseContext;

    private StatRepository() {
    }

    public static RoomDatabase database() {
        return getDatabase();
    }

    public static StatDao dao() {
        return getDatabase().statDao();
    }

    private static StatDatabase getDatabase() {
        Context context = SceneAdCore.getContext();
        // Double-checked locking: the unsynchronised check skips the lock in the common case, and
        // the second check inside the lock stops two threads from both building a database.
        if (database == null || databaseContext != context) {
            synchronized (StatRepository.class) {
                if (database == null || databaseContext != context) {
                    // The database file is named after the StatDatabase class name, so every
                    // rebuild opens the same file.
                    database = Room.databaseBuilder(context, StatDatabase.class,
                            StatDatabase.class.getName()).build();
                    databaseContext = context;
                }
            }
        }
        return database;
    }
}
