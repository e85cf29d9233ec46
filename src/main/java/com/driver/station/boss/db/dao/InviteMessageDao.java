package com.driver.station.boss.db.dao;

import androidx.room.Dao;

/**
 * Room DAO for chat invitation messages that AppDatabase.inviteMessageDao() exposes; the app makes
 * no queries through it.
 */
@Dao
public interface InviteMessageDao {
}
