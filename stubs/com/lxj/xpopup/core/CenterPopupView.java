// Stand-in for XPopup: a popup shown in the middle of the screen. Written for this project; not the library's code.
package com.lxj.xpopup.core;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

public abstract class CenterPopupView extends BasePopupView {
    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    public CenterPopupView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
