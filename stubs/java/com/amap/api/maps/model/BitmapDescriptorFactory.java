/*
 * Stand-in for the AMap SDK (a renderer and a device cannot be had here): plain classes with only
 * the members the app calls.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
