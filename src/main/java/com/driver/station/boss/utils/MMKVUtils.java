package com.driver.station.boss.utils;

import com.tencent.mmkv.MMKV;

/**
 * Key-value storage of the app (login JSON, tokens, flags) over the default MMKV instance, which
 * App.onCreate initialises. A missing key reads as null, false, 0 or 0L.
 */
public class MMKVUtils {

    private static MMKV mmkv() {
        // Looked up on each call rather than kept in a field, so this class can load before MMKV
        // is initialised.
        return MMKV.defaultMMKV();
    }

    public static boolean contains(String key) {
        // Only this tells a stored 0 or false apart from a missing key, since the getters return
        // those same values for both.
        return mmkv().containsKey(key);
    }

    public static void setString(String key, String value) {
        mmkv().encode(key, value);
    }

    public static String getString(String key) {
        return mmkv().decodeString(key, null);
    }

    public static void setBoolean(String key, boolean value) {
        mmkv().encode(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return mmkv().decodeBool(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        mmkv().encode(key, value);
    }

    public static int getInt(String key) {
        return mmkv().decodeInt(key, 0);
    }

    public static void setLong(String key, long value) {
        mmkv().encode(key, value);
    }

    public static long getLong(String key) {
        return mmkv().decodeLong(key, 0L);
    }

    public static void removeKey(String key) {
        mmkv().removeValueForKey(key);
    }
}
