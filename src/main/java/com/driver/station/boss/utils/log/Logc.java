package com.driver.station.boss.utils.log;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. A null message is logged as "null".
 */
public class Logc {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable throwable) {
        // getMessage may be null, so it goes through String.valueOf. The throwable is passed too,
        // so its stack trace is logged.
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }
}
