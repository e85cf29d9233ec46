/*
 * Maps LastLocationPoiEntity objects to rows of LAST_LOCATION_POI_ENTITY and back. Properties
 * fixes each field's ordinal and column name, createTable declares the columns in that same order,
 * both bindValues methods fill statement parameter ordinal + 1, and the readEntity methods read
 * cursor column offset + ordinal. These four must agree on the 0 to 14 order, so adding or moving
 * a field means changing all of them and raising DaoMaster.SCHEMA_VERSION. The key is the nullable
 * Long id stored in _id, and the row id is written back into it after an insert.
 */
package com.driver.station.boss.greenDao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.driver.station.boss.db.entity.LastLocationPoiEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LAST_LOCATION_POI_ENTITY".
 */
public class LastLocationPoiEntityDao extends AbstractDao<LastLocationPoiEntity, Long> {

    public static final String TABLENAME = "LAST_LOCATION_POI_ENTITY";

    /**
     * Properties of entity LastLocationPoiEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary key flag and column name; the
         * ordinal is the column's position in createTable and in the cursor, and the bind index
         * minus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_no = new Property(1, String.class, "user_no", false, "USER_NO");
        /**
         * orderType is a primitive int, so unlike the string columns it is declared NOT NULL and
         * is always bound and read.
         */
        public final static Property OrderType = new Property(2, int.class, "orderType", false, "ORDER_TYPE");
        public final static Property Location_qi_tv = new Property(3, String.class, "location_qi_tv", false, "LOCATION_QI_TV");
        public final static Property Delivery_province = new Property(4, String.class, "delivery_province", false, "DELIVERY_PROVINCE");
        public final static Property Delivery_city = new Property(5, String.class, "delivery_city", false, "DELIVERY_CITY");
        public final static Property Delivery_area = new Property(6, String.class, "delivery_area", false, "DELIVERY_AREA");
        public final static Property Delivery_address = new Property(7, String.class, "delivery_address", false, "DELIVERY_ADDRESS");
        public final static Property Delivery_coordinate = new Property(8, String.class, "delivery_coordinate", false, "DELIVERY_COORDINATE");
        public final static Property Location_zhong_tv = new Property(9, String.class, "location_zhong_tv", false, "LOCATION_ZHONG_TV");
        public final static Property Shipping_province = new Property(10, String.class, "shipping_province", false, "SHIPPING_PROVINCE");
        public final static Property Shipping_city = new Property(11, String.class, "shipping_city", false, "SHIPPING_CITY");
        public final static Property Shipping_area = new Property(12, String.class, "shipping_area", false, "SHIPPING_AREA");
        public final static Property Shipping_address = new Property(13, String.class, "shipping_address", false, "SHIPPING_ADDRESS");
        public final static Property Shipping_coordinate = new Property(14, String.class, "shipping_coordinate", false, "SHIPPING_COORDINATE");
    }


    public LastLocationPoiEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Used by DaoSession; the config carries the identity scope that session gave it.
     */
    public LastLocationPoiEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the create is skipped when the table already exists; DaoMaster.onCreate
        // passes false.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY is SQLite's row id, so inserting with no id bound makes
        // SQLite assign the next one.
        db.execSQL("CREATE TABLE " + constraint + "\"LAST_LOCATION_POI_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_NO\" TEXT," + // 1: user_no
                "\"ORDER_TYPE\" INTEGER NOT NULL ," + // 2: orderType
                "\"LOCATION_QI_TV\" TEXT," + // 3: location_qi_tv
                "\"DELIVERY_PROVINCE\" TEXT," + // 4: delivery_province
                "\"DELIVERY_CITY\" TEXT," + // 5: delivery_city
                "\"DELIVERY_AREA\" TEXT," + // 6: delivery_area
                "\"DELIVERY_ADDRESS\" TEXT," + // 7: delivery_address
                "\"DELIVERY_COORDINATE\" TEXT," + // 8: delivery_coordinate
                "\"LOCATION_ZHONG_TV\" TEXT," + // 9: location_zhong_tv
                "\"SHIPPING_PROVINCE\" TEXT," + // 10: shipping_province
                "\"SHIPPING_CITY\" TEXT," + // 11: shipping_city
                "\"SHIPPING_AREA\" TEXT," + // 12: shipping_area
                "\"SHIPPING_ADDRESS\" TEXT," + // 13: shipping_address
                "\"SHIPPING_COORDINATE\" TEXT);"); // 14: shipping_coordinate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // DaoMaster.DevOpenHelper passes true, so an upgrade still succeeds when this table was
        // never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LAST_LOCATION_POI_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LastLocationPoiEntity entity) {
        // A statement is reused across entities, and a parameter left unbound is NULL; clearing
        // first stops a null field from keeping the value of the entity bound before.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL so SQLite assigns a new key; a set id writes the row
        // under that key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String user_no = entity.getUser_no();
        if (user_no != null) {
            stmt.bindString(2, user_no);
        }
        // Bound unconditionally because the int cannot be null and the column is NOT NULL; e.g.
        // orderType 2 binds 2 at parameter 3.
        stmt.bindLong(3, entity.getOrderType());

        // Each string is bound only when set, so a null field is stored as SQL NULL; e.g.
        // location_qi_tv, ordinal 3, goes to parameter 4.
        String location_qi_tv = entity.getLocation_qi_tv();
        if (location_qi_tv != null) {
            stmt.bindString(4, location_qi_tv);
        }

        String delivery_province = entity.getDelivery_province();
        if (delivery_province != null) {
            stmt.bindString(5, delivery_province);
        }

        String delivery_city = entity.getDelivery_city();
        if (delivery_city != null) {
            stmt.bindString(6, delivery_city);
        }

        String delivery_area = entity.getDelivery_area();
        if (delivery_area != null) {
            stmt.bindString(7, delivery_area);
        }

        String delivery_address = entity.getDelivery_address();
        if (delivery_address != null) {
            stmt.bindString(8, delivery_address);
        }

        String delivery_coordinate = entity.getDelivery_coordinate();
        if (delivery_coordinate != null) {
            stmt.bindString(9, delivery_coordinate);
        }

        String location_zhong_tv = entity.getLocation_zhong_tv();
        if (location_zhong_tv != null) {
            stmt.bindString(10, location_zhong_tv);
        }

        String shipping_province = entity.getShipping_province();
        if (shipping_province != null) {
            stmt.bindString(11, shipping_province);
        }

        String shipping_city = entity.getShipping_city();
        if (shipping_city != null) {
            stmt.bindString(12, shipping_city);
        }

        String shipping_area = entity.getShipping_area();
        if (shipping_area != null) {
            stmt.bindString(13, shipping_area);
        }

        String shipping_address = entity.getShipping_address();
        if (shipping_address != null) {
            stmt.bindString(14, shipping_address);
        }

        // The last column, ordinal 14, is parameter 15.
        String shipping_coordinate = entity.getShipping_coordinate();
        if (shipping_coordinate != null) {
            stmt.bindString(15, shipping_coordinate);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but for an Android SQLiteStatement; a change
     * to one overload must be copied to the other or the two write paths will store different
     * rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LastLocationPoiEntity entity) {
        // Cleared for the same reason as above, since this statement is reused too.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String user_no = entity.getUser_no();
        if (user_no != null) {
            stmt.bindString(2, user_no);
        }
        // Same unconditional bind as the other overload.
        stmt.bindLong(3, entity.getOrderType());

        String location_qi_tv = entity.getLocation_qi_tv();
        if (location_qi_tv != null) {
            stmt.bindString(4, location_qi_tv);
        }

        String delivery_province = entity.getDelivery_province();
        if (delivery_province != null) {
            stmt.bindString(5, delivery_province);
        }

        String delivery_city = entity.getDelivery_city();
        if (delivery_city != null) {
            stmt.bindString(6, delivery_city);
        }

        String delivery_area = entity.getDelivery_area();
        if (delivery_area != null) {
            stmt.bindString(7, delivery_area);
        }

        String delivery_address = entity.getDelivery_address();
        if (delivery_address != null) {
            stmt.bindString(8, delivery_address);
        }

        String delivery_coordinate = entity.getDelivery_coordinate();
        if (delivery_coordinate != null) {
            stmt.bindString(9, delivery_coordinate);
        }

        String location_zhong_tv = entity.getLocation_zhong_tv();
        if (location_zhong_tv != null) {
            stmt.bindString(10, location_zhong_tv);
        }

        String shipping_province = entity.getShipping_province();
        if (shipping_province != null) {
            stmt.bindString(11, shipping_province);
        }

        String shipping_city = entity.getShipping_city();
        if (shipping_city != null) {
            stmt.bindString(12, shipping_city);
        }

        String shipping_area = entity.getShipping_area();
        if (shipping_area != null) {
            stmt.bindString(13, shipping_area);
        }

        String shipping_address = entity.getShipping_address();
        if (shipping_address != null) {
            stmt.bindString(14, shipping_address);
        }

        String shipping_coordinate = entity.getShipping_coordinate();
        if (shipping_coordinate != null) {
            stmt.bindString(15, shipping_coordinate);
        }
    }

    /**
     * The key is the entity's first column at offset; offset lets this code read the entity when
     * its columns start later in a wider cursor.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checking isNull first returns null for a NULL _id instead of whatever getLong yields for
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LastLocationPoiEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order; e.g. with offset 0, column 2 becomes
        // orderType and column 14 shipping_coordinate. orderType has no null check because its
        // column is NOT NULL.
        LastLocationPoiEntity entity = new LastLocationPoiEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_no
            cursor.getInt(offset + 2), // orderType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // location_qi_tv
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // delivery_province
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // delivery_city
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // delivery_area
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // delivery_address
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // delivery_coordinate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // location_zhong_tv
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // shipping_province
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // shipping_city
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // shipping_area
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // shipping_address
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // shipping_coordinate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LastLocationPoiEntity entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the constructor
        // path above, so both readers must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_no(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderType(cursor.getInt(offset + 2));
        entity.setLocation_qi_tv(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDelivery_province(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDelivery_city(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDelivery_area(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDelivery_address(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDelivery_coordinate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocation_zhong_tv(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setShipping_province(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setShipping_city(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShipping_area(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setShipping_address(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setShipping_coordinate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(LastLocationPoiEntity entity, long rowId) {
        // Writes SQLite's row id back into the entity so later update or delete calls find the
        // row; e.g. an insert with a null id into an empty table gets row id 1, and id becomes 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LastLocationPoiEntity entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LastLocationPoiEntity entity) {
        // Unlike getKey, a null entity throws NullPointerException here; false means the id is
        // still null, as before the first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update(entity) rewrite this table's rows, matched by _id.
        return true;
    }

}
