// Stand-in for Bugly's crash reporting: a cloud service that can't be reached from here, so the
// one call the app makes does nothing. Written for this project; not the library's code.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
