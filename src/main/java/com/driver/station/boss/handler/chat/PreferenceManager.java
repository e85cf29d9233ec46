/*
 * Opens the chat module's private preferences file "saveInfo" once and keeps it in a static field.
 */
package com.driver.station.boss.handler.chat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat module's settings file; App opens it at start-up.
 */
public class PreferenceManager {

    private static final String PREFERENCE_NAME = "saveInfo";

    private static SharedPreferences mSharedPreferences;

    public static synchronized void init(Context context) {
        // The null check makes repeat calls do nothing, and synchronized keeps concurrent first
        // calls from opening it twice.
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
    }
}
