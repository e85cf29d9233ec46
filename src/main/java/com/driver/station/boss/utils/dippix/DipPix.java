package com.driver.station.boss.utils.dippix;

import android.content.Context;

/**
 * dp to px with the context's display density, rounded to the nearest pixel.
 */
public class DipPix {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 gives 27.5
        // + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
