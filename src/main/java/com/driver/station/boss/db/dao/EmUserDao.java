package com.driver.station.boss.db.dao;

import androidx.room.Dao;

/**
 * Room DAO for the chat users (ImUserEntity) that AppDatabase.userDao() exposes; the app makes no
 * queries through it.
 */
@Dao
public interface EmUserDao {
}
