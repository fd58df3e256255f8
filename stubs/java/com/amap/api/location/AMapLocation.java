/*
 * Stand-in for the AMap location SDK (no device and no location service here): the client reports
 * one fix taken from a setting, with only the members the app calls.
 */
package com.amap.api.location;

import android.location.Location;

/** A fix the stand-in client always takes: error code 0. */
public class AMapLocation extends Location {
    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }
}
