/*
 * Declares queries over tracked activities: their count, whether the app is in front, the current
 * one, and the full list.
 */
package com.driver.station.boss.ui.chat.interfaceOrImplement;

import android.app.Activity;

import java.util.List;

public interface ActivityState {
    int count();

    boolean isFront();

    Activity current();

    List<Activity> getActivityList();

}
