package com.driver.station.boss.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StringUtils {

    /**
     * The items separated by separator, e.g. ["a", "b"] and "," give "a,b".
     */
    public static String join(List<String> items, String separator) {
        StringBuilder sb = new StringBuilder();
        // The separator goes only between items, so an empty list gives "" and one item gives just
        // that item.
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(items.get(i));
        }
        return sb.toString();
    }

    /**
     * Today as "yyyy-MM-dd", the form AppUtils.getTime gives.
     */
    public static String getDate() {
        // Uses the device's current date in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * The parts one after another; a null part adds "null".
     */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
