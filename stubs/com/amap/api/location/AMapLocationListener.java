// Stand-in for the AMap location SDK: receives location fixes. Written for this project; not the library's code.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
