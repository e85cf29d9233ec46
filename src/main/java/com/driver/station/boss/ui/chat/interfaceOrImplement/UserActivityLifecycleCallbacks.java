/*
 * Keeps, in creation order, each activity that has been created and not yet destroyed since App
 * registered these callbacks. Only the create and destroy callbacks change the list; all the other
 * callbacks do nothing.
 */
package com.driver.station.boss.ui.chat.interfaceOrImplement;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered by App: keeps the list of created, not yet destroyed activities, oldest first.
 */
public class UserActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * A plain ArrayList is used because Android delivers lifecycle callbacks on the main thread,
     * and that is the only place this list changes.
     */
    private final List<Activity> activityList = new ArrayList<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityList.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Activity does not override equals, so remove matches this exact instance and leaves
        // other instances of the same class in the list.
        activityList.remove(activity);
    }
}
