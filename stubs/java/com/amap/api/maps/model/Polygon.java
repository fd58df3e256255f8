/*
 * Stand-in for the AMap SDK (a renderer and a device cannot be had here): plain classes with only
 * the members the app calls.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polygon {
    private final List<? super Polygon> owner;
    private final Runnable changed;
    private final List<LatLng> points;
    private final int fillColor;
    private final int strokeColor;

    /** Made by the map stand-in's addPolygon; the polygon lives in the owner list until removed. */
    public Polygon(PolygonOptions options, List<? super Polygon> owner, Runnable changed) {
        this.points = new ArrayList<LatLng>(options.points);
        this.fillColor = options.fillColor;
        this.strokeColor = options.strokeColor;
        this.owner = owner;
        this.changed = changed;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void remove() {
        owner.remove(this);
        changed.run();
    }
}
