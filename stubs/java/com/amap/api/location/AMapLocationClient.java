/*
 * Stand-in for the AMap location SDK (no device and no location service here): the client reports
 * one fix taken from a setting, with only the members the app calls.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * startLocation posts one fix to the calling thread's looper. The fix comes from the static
 * fields below (tests may set them), which start from the system properties amap.fix.latitude /
 * amap.fix.longitude, else a point in central Beijing.
 */
public class AMapLocationClient {
    public static volatile double latitude = Double.parseDouble(System.getProperty("amap.fix.latitude", "39.908692"));
    public static volatile double longitude = Double.parseDouble(System.getProperty("amap.fix.longitude", "116.397477"));

    private final Handler handler;
    private AMapLocationListener listener;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = new AMapLocation("lbs");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
