// Stand-in for XPopup: the options an XPopup.Builder hands to a popup. Written for this project; not the library's code.
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public boolean hasShadowBg = true;
    /** The view an attached popup is placed under. */
    public View atView;
}
