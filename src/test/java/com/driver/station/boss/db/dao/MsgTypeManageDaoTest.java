/*
 * Tests the Room DAO for message types against a real SQLite database held in memory. database()
 * builds an AppDatabase subclass whose open helper creates only the em_msg_type table, with the
 * columns and primary key Room would generate. Its other DAO accessors return null, so only
 * msgTypeManageDao() can be used. The single test inserts rows, inserts again with an id that is
 * already taken, then reads back by type and in bulk to show that the second insert replaced the
 * first row.
 */
package com.driver.station.boss.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.driver.station.boss.AppTestCase;
import com.driver.station.boss.db.entity.MsgTypeManageEntity;
import com.driver.station.boss.handler.AppDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MsgTypeManageDaoTest extends AppTestCase {

    /** AppDatabase over an in-memory em_msg_type table, as Room would build it. */
    private static AppDatabase database() {
        AppDatabase db = new AppDatabase() {
            @Override
            protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration c) {
                // The helper is built with a context and no name, so the framework opens it in
                // memory. The database is new, so onCreate runs once on first open and makes the
                // table. onUpgrade stays empty because the version is always 1.
                return c.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(c.context)
                        .callback(new SupportSQLiteOpenHelper.Callback(1) {
                            @Override
                            public void onCreate(SupportSQLiteDatabase d) {
                                d.execSQL("CREATE TABLE `em_msg_type` (`id` INTEGER NOT NULL, `type` TEXT, `extField` TEXT, PRIMARY KEY(`id`))");
                            }

                            @Override
                            public void onUpgrade(SupportSQLiteDatabase d, int oldVersion, int newVersion) {
                            }
                        }).build());
            }

            @Override
            protected InvalidationTracker createInvalidationTracker() {
                // Only em_msg_type is registered, matching the one table onCreate makes.
                return new InvalidationTracker(this, "em_msg_type");
            }

            @Override
            public void clearAllTables() {
            }

            @Override
            public InviteMessageDao inviteMessageDao() {
                return null;
            }

            @Override
            public EmUserDao userDao() {
                return null;
            }

            @Override
            public MsgTypeManageDao msgTypeManageDao() {
                // Room's generated implementation runs its SQL through this database instance.
                return new MsgTypeManageDao_Impl(this);
            }
        };
        // A null name keeps the database in memory. allowMainThreadQueries is true so the DAO can
        // be called straight from the test thread. Runnable::run makes query work run on the
        // calling thread, and requireMigration is false.
        db.init(new DatabaseConfiguration(RuntimeEnvironment.getApplication(), null, new FrameworkSQLiteOpenHelperFactory(),
                new RoomDatabase.MigrationContainer(), null, true, RoomDatabase.JournalMode.TRUNCATE, Runnable::run, false, null));
        return db;
    }

    private static MsgTypeManageEntity entity(int id, String type, String extField) {
        MsgTypeManageEntity e = new MsgTypeManageEntity();
        e.setId(id);
        e.setType(type);
        e.setExtField(extField);
        return e;
    }

    @Test
    public void insertReplacesRowWithSameIdAndQueryFindsByType() {
        MsgTypeManageDao dao = database().msgTypeManageDao();
        // Row 2 has a null extField so that a null column can be checked on the way back.
        dao.insert(entity(1, "notice", "a"), entity(2, "chat", null));
        // This uses the same id 1 as "notice". If insert added a row or failed here, the count
        // below would not be 2.
        dao.insert(entity(1, "order", "b"));
        assertEquals(2, dao.loadAllMsgTypeManage().size());
        MsgTypeManageEntity order = dao.loadMsgTypeManage("order");
        assertEquals(1, order.getId());
        assertEquals("b", order.getExtField());
        // "notice" is gone because its row was overwritten by "order", which kept id 1 and
        // extField "b".
        assertNull(dao.loadMsgTypeManage("notice"));
        assertNull(dao.loadMsgTypeManage("chat").getExtField());
    }
}
