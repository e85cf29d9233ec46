/*
 * Room type converters that store a Date as its epoch-millisecond Long and turn it back, passing
 * null through in both directions.
 */
package com.driver.station.boss.db;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * @description 日期转化
 */
public class DateConverter {
    @TypeConverter
    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    @TypeConverter
    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
