// Stand-in for the AMap SDK: holds the user's privacy consent, which the location client and POI search require. Written for this project; not the library's code.
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {
    private static volatile boolean privacyContained;
    private static volatile boolean privacyShown;
    private static volatile boolean privacyAgreed;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContained = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    /** True once the privacy text was shown and agreed to. Read by the other AMap stand-ins. */
    public static boolean privacyAgreed() {
        return privacyContained && privacyShown && privacyAgreed;
    }
}
