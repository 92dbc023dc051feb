package com.obraren.sceneadsdk.statistics.cache.repository;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.obraren.sceneadsdk.adcore.core.SceneAdCore;

/**
 * 统计事件缓存：第一次用到时在 SDK 的 Context 上打开数据库
 */
public final class StatRepository {

    private static volatile StatDatabase database;

    private StatRepository() {
    }

    public static RoomDatabase database() {
        return getDatabase();
    }

    public static StatDao dao() {
        return getDatabase().statDao();
    }

    private static StatDatabase getDatabase() {
        if (database == null) {
            synchronized (StatRepository.class) {
                if (database == null) {
                    database = Room.databaseBuilder(SceneAdCore.getContext(), StatDatabase.class,
                            StatDatabase.class.getName()).build();
                }
            }
        }
        return database;
    }
}
