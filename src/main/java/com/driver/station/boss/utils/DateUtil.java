package com.driver.station.boss.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Milliseconds since the epoch in the given SimpleDateFormat pattern.
     */
    public static String dateToString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Milliseconds since the epoch as "yyyy-MM-dd HH:mm:ss".
     */
    public static String timetodate(long time) {
        return dateToString(time, PATTERN);
    }

    /**
     * The span between two "yyyy-MM-dd HH:mm:ss" times as days, hours and minutes, e.g. "1天2小时3分钟";
     * leading zero parts are left out, so 3 minutes gives "3分钟". The order of the two does not
     * matter; text that does not parse gives "".
     */
    public static String getDistanceTime(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
        long diff;
        try {
            // Both times are parsed in the default time zone, so the zone cancels out of the
            // difference.
            diff = Math.abs(format.parse(end).getTime() - format.parse(start).getTime());
        } catch (ParseException e) {
            return "";
        }
        // Truncated to whole minutes, so 90 seconds counts as 1. E.g. 93784000 ms is 1563 minutes:
        // 1 day, 2 hours, 3 minutes.
        long minutes = diff / (60 * 1000);
        long day = minutes / (24 * 60);
        long hour = minutes / 60 % 24;
        long min = minutes % 60;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("天");
        }
        // Hours stay once there are days, even at zero, e.g. "1天0小时5分钟".
        if (day > 0 || hour > 0) {
            sb.append(hour).append("小时");
        }
        sb.append(min).append("分钟");
        return sb.toString();
    }
}
