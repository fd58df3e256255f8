/*
 * Stand-in for the AMap SDK (a renderer and a device cannot be had here): plain classes with only
 * the members the app calls.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * A plain linear projection around the camera target: the target sits at the view's centre and
 * one degree spans 256 * 2^zoom / 360 pixels both ways (north is up).
 */
public class Projection {
    private final CameraPosition camera;
    private final int centerX;
    private final int centerY;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.centerX = width / 2;
        this.centerY = height / 2;
    }

    private double pixelsPerDegree() {
        return 256.0 * Math.pow(2, camera.zoom) / 360.0;
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = pixelsPerDegree();
        return new LatLng(camera.target.latitude - (point.y - centerY) / scale,
                camera.target.longitude + (point.x - centerX) / scale);
    }

    public Point toScreenLocation(LatLng latLng) {
        double scale = pixelsPerDegree();
        return new Point((int) Math.round(centerX + (latLng.longitude - camera.target.longitude) * scale),
                (int) Math.round(centerY - (latLng.latitude - camera.target.latitude) * scale));
    }
}
