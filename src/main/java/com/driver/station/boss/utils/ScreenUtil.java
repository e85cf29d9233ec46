package com.driver.station.boss.utils;

import android.content.Context;
import android.content.res.Resources;

import com.driver.station.boss.application.App;

public class ScreenUtil {

    /**
     * Height in px of the system navigation bar, 0 when the system declares none.
     */
    public static int navBarHeight = getNavBarHeight();

    private static int getNavBarHeight() {
        Resources resources = Resources.getSystem();
        // Resources.getSystem() is used because this dimen belongs to the android package, not the
        // app.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Screen width in px of the application context.
     */
    public static int getDisplayWidth() {
        return App.mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * dp to px with the application context's density.
     */
    public static int dip2px(float dp) {
        // The +0.5f rounds to nearest instead of truncating: at density 2.65, 4 dp is 10.6 px and
        // becomes 11.
        return (int) (dp * App.mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
