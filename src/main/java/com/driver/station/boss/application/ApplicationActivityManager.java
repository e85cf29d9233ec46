package com.driver.station.boss.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The stack of open activities, oldest first. BaseActivity adds itself in onCreate and leaves it
 * in finish and onDestroy. Used from the main thread only.
 */
public class ApplicationActivityManager {

    private static final ApplicationActivityManager instance = new ApplicationActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    private ApplicationActivityManager() {
    }

    public static ApplicationActivityManager getInstance() {
        return instance;
    }

    /**
     * Drops activities that are already finishing or destroyed.
     */
    public void patrol() {
        // An explicit iterator, because removing from the list inside a for-each loop would throw
        // ConcurrentModificationException.
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.isFinishing() || activity.isDestroyed()) {
                iterator.remove();
            }
        }
    }

    public void addActivity(Activity activity) {
        // Keeps each activity once, so a single remove call takes it out of the stack.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Removes the activity and finishes it unless it is already finishing or destroyed (from
     * onDestroy it is only removed, so a recreated instance is not finished with it).
     */
    public void finishActivity(Activity activity) {
        // Removed even when it is already finishing, so the stack never keeps an activity on its
        // way out.
        activities.remove(activity);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    /**
     * The activity added last, or null when none is open.
     */
    public Activity currentActivity() {
        // Oldest first, so the last element is the top of the stack.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
