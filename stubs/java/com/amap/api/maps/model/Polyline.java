/*
 * Stand-in for the AMap SDK (a renderer and a device cannot be had here): plain classes with only
 * the members the app calls.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final List<? super Polyline> owner;
    private final Runnable changed;
    private final List<LatLng> points;
    private final int color;

    /** Made by the map stand-in's addPolyline; the line lives in the owner list until removed. */
    public Polyline(PolylineOptions options, List<? super Polyline> owner, Runnable changed) {
        this.points = new ArrayList<LatLng>(options.points);
        this.color = options.color;
        this.owner = owner;
        this.changed = changed;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        owner.remove(this);
        changed.run();
    }
}
