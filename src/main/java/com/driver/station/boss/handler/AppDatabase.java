/*
 * Room database at schema version 1 with MsgTypeManageEntity as its only declared entity; Room
 * generates the implementation, including the three DAO getters, at build time.
 */
package com.driver.station.boss.handler;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.driver.station.boss.db.dao.EmUserDao;
import com.driver.station.boss.db.dao.InviteMessageDao;
import com.driver.station.boss.db.dao.MsgTypeManageDao;
import com.driver.station.boss.db.entity.MsgTypeManageEntity;

@Database(entities = {MsgTypeManageEntity.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {
    public abstract InviteMessageDao inviteMessageDao();

    public abstract EmUserDao userDao();

    public abstract MsgTypeManageDao msgTypeManageDao();
}
