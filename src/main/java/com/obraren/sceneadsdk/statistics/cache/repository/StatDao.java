/*
 * Room queries over cached statistics events: insert them, list pending ones oldest first, flag a
 * batch as uploading, delete it after upload, and reset or purge rows by their upload flags.
 */
package com.obraren.sceneadsdk.statistics.cache.repository;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * 统计事件缓存表的读写
 */
@Dao
public interface StatDao {

    @Insert
    void insert(Stat stat);

    /** 上次未收到回应的事件重新待上报 */
    @Query("UPDATE Stat SET uploadEnable = 0 WHERE uploadEnable = 1 AND uploadSuccess = 0")
    void reset();

    /** 删去已上报成功的事件 */
    @Query("DELETE FROM Stat WHERE uploadSuccess = 1")
    void purge();

    /**
     * Pending means uploadEnable is 0, and ordering by statCacheTime returns the oldest cached
     * events first.
     */
    @Query("SELECT * FROM Stat WHERE uploadEnable = 0 ORDER BY statCacheTime")
    List<Stat> loadPending();

    @Query("UPDATE Stat SET uploadEnable = 1 WHERE sessionId IN (:sessionIds)")
    void markUploading(List<String> sessionIds);

    @Query("DELETE FROM Stat WHERE sessionId IN (:sessionIds)")
    void removeUploaded(List<String> sessionIds);

    @Query("SELECT COUNT(*) FROM Stat WHERE uploadEnable = 0")
    int countPending();
}
