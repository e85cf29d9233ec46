/*
 * Declares the Room operations on em_msg_type: bulk insert, delete and update of
 * MsgTypeManageEntity rows, and reads of every row or of one row by its type.
 */
package com.driver.station.boss.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.driver.station.boss.db.entity.MsgTypeManageEntity;

import java.util.List;

/**
 * Room access to em_msg_type; MsgTypeManageDao_Impl is its implementation.
 */
@Dao
public interface MsgTypeManageDao {
    /**
     * With REPLACE, an entity whose id already exists overwrites that row instead of failing; the
     * returned list holds one row id per entity, in argument order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insert(MsgTypeManageEntity... msgTypes);

    @Delete
    void delete(MsgTypeManageEntity... msgTypes);

    /**
     * Entities are matched by their primary key id; the result is the number of rows changed.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(MsgTypeManageEntity... msgTypes);

    @Query("select * from em_msg_type")
    List<MsgTypeManageEntity> loadAllMsgTypeManage();

    /**
     * Returns null when no row has this type.
     */
    @Query("select * from em_msg_type where type = :type")
    MsgTypeManageEntity loadMsgTypeManage(String type);
}
