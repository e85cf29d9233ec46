// Stand-in for the AMap SDK: a source of my-location fixes, activated by AMap while its location layer is on. Written for this project; not the library's code.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
