// Stand-in for the Hyphenate chat SDK: its logger, writing to android.util.Log while debug mode is on. Written for this project; not the library's code.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    /** Set by EMClient.setDebugMode. */
    static volatile boolean debugMode;

    public static void setDebugMode(boolean on) {
        debugMode = on;
    }

    public static void i(String tag, String msg) {
        if (debugMode) Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (debugMode) Log.e(tag, msg);
    }
}
