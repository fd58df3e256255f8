/*
 * Stand-in for the AMap SDK (a renderer and a device cannot be had here): plain classes with only
 * the members the app calls.
 */
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final List<? super Marker> owner;
    private final Runnable changed;
    private LatLng position;
    private final boolean draggable;

    /** Made by the map stand-in's addMarker; the marker lives in the owner list until removed. */
    public Marker(MarkerOptions options, List<? super Marker> owner, Runnable changed) {
        this.position = options.position;
        this.draggable = options.draggable;
        this.owner = owner;
        this.changed = changed;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        changed.run();
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void remove() {
        owner.remove(this);
        changed.run();
    }
}
