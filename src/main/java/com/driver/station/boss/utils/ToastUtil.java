package com.driver.station.boss.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. Must be called on a thread with a Looper.
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        // Each call shows a new toast; earlier ones are not cancelled.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
