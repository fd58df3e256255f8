/*
 * Stand-in for the AMap location SDK (no device and no location service here): the client reports
 * one fix taken from a setting, with only the members the app calls.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }
}
