// Stand-in for the AMap SDK: the map's gesture settings. Written for this project; not the library's code.
package com.amap.api.maps;

public class UiSettings {
    private boolean allGesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
