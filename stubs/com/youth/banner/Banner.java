// Stand-in for Banner 1.x: the app only declares a Banner field and never calls it, so this is a plain layout. Written for this project; not the library's code.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
