package com.driver.station.boss.handler;

import androidx.room.RoomDatabase;

import com.driver.station.boss.db.dao.EmUserDao;
import com.driver.station.boss.db.dao.InviteMessageDao;
import com.driver.station.boss.db.dao.MsgTypeManageDao;

/**
 * Room DAO entry points; Room generates the concrete subclass.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract InviteMessageDao inviteMessageDao();

    public abstract EmUserDao userDao();

    public abstract MsgTypeManageDao msgTypeManageDao();
}
