// Stand-in for the AMap SDK: the map's state (camera, markers, my-location layer), without drawing. Written for this project; not the library's code.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;

    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10F, 0F, 0F);
    private MyLocationStyle myLocationStyle;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private boolean myLocationEnabled;
    private LocationSource locationSource;
    /** Whether locationSource has been activated and not deactivated since. */
    private boolean sourceActive;
    /** Last fix the location source reported. */
    private Location myLocation;

    AMap() {
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.cameraPosition;
    }

    /**
     * Returns nothing here; the real addMarker returns the added Marker.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    /** Removes all markers. */
    public void clear() {
        markers.clear();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The source is activated while it is set and the my-location layer is enabled. */
    public void setLocationSource(LocationSource source) {
        stopSource();
        locationSource = source;
        startSourceIfWanted();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) startSourceIfWanted();
        else stopSource();
    }

    void destroy() {
        stopSource();
    }

    private void startSourceIfWanted() {
        if (myLocationEnabled && locationSource != null && !sourceActive) {
            sourceActive = true;
            // Only records the fix; the real map also draws the dot.
            locationSource.activate(location -> myLocation = location);
        }
    }

    private void stopSource() {
        if (sourceActive) {
            sourceActive = false;
            locationSource.deactivate();
        }
    }
}
