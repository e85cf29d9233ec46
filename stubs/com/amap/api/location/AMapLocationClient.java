// Stand-in for the AMap location SDK: the location client; each startLocation gives one fix read from JVM system properties (amap.*), on the main thread. Written for this project; not the library's code.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.MapsInitializer;

public class AMapLocationClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    /** Counts starts and stops, so a fix posted before a stop (or a later start) is dropped. */
    private int session;

    /** Refused until the user has agreed to the privacy terms (MapsInitializer). */
    public AMapLocationClient(Context context) throws Exception {
        if (!MapsInitializer.privacyAgreed()) {
            throw new Exception("privacy terms not agreed: call MapsInitializer.updatePrivacyShow/updatePrivacyAgree first");
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is stored but never read here; the real client locates according to it.
     */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** Posts one fix to the listener unless stopLocation or onDestroy comes first. */
    public void startLocation() {
        int mine = ++session;
        mainHandler.post(() -> {
            if (session == mine && listener != null) {
                listener.onLocationChanged(currentFix());
            }
        });
    }

    public void stopLocation() {
        session++;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The place this machine "is": system properties amap.*, defaulting to a spot in Qingdao. */
    private static AMapLocation currentFix() {
        AMapLocation l = new AMapLocation("gps");
        l.setLatitude(Double.parseDouble(System.getProperty("amap.latitude", "36.073007")));
        l.setLongitude(Double.parseDouble(System.getProperty("amap.longitude", "120.389104")));
        l.setTime(System.currentTimeMillis());
        l.province = System.getProperty("amap.province", "山东省");
        l.city = System.getProperty("amap.city", "青岛市");
        l.district = System.getProperty("amap.district", "市南区");
        l.street = System.getProperty("amap.street", "香港中路");
        l.streetNum = System.getProperty("amap.streetNum", "10号");
        l.aoiName = System.getProperty("amap.aoiName", "五四广场");
        l.errorCode = 0;
        l.errorInfo = "success";
        return l;
    }
}
