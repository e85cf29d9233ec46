package com.driver.station.boss.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Screen adaptation against a design width: the density is set so that the design width in dp
 * fills the screen width, e.g. a 1080px screen with a 375 design width gets density 2.88. It is
 * applied to the application's metrics and to each activity's as it is created.
 */
public class ScreenAdapter {

    private static float sSystemDensity;
    private static float sSystemScaledDensity;
    private static float sDensity;

    /**
     * Records the application's unadapted density and font scale; call before register.
     */
    public static void setup(Application application) {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        sSystemDensity = metrics.density;
        sSystemScaledDensity = metrics.scaledDensity;
    }

    /**
     * Adapts to designWidth dp across the screen width. The app passes 0 for base and unit (base
     * on the width, sizes in dp), the only mode there is here.
     */
    public static void register(Application application, float designWidth, int base, int unit) {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        // designWidth must be positive: 0 makes the density Infinity. E.g. 1080px / 375 = 2.88.
        sDensity = metrics.widthPixels / designWidth;
        // Adapts the application's own metrics; each activity gets its own in onActivityCreated.
        apply(metrics);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Each activity has its own Resources, so its metrics are adapted separately as it
                // is created.
                apply(activity.getResources().getDisplayMetrics());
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
            }
        });
    }

    /**
     * Font sizes keep the system's font scale, the ratio of scaledDensity to density.
     */
    private static void apply(DisplayMetrics metrics) {
        // Before setup the system density is still 0, so the font scale falls back to 1.
        float fontScale = sSystemDensity > 0 ? sSystemScaledDensity / sSystemDensity : 1f;
        metrics.density = sDensity;
        // E.g. system density 3.0 and scaledDensity 3.3 give font scale 1.1, so scaledDensity
        // becomes 2.88 × 1.1 = 3.168.
        metrics.scaledDensity = sDensity * fontScale;
        // DENSITY_DEFAULT is 160, so density 2.88 gives densityDpi 460, truncated from 460.8.
        metrics.densityDpi = (int) (sDensity * DisplayMetrics.DENSITY_DEFAULT);
    }
}
