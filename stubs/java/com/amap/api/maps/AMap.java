/*
 * Stand-in for the AMap SDK (a renderer and a device cannot be had here): plain classes with only
 * the members the app calls.
 */
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the camera, the overlays and the location layer of one MapView; camera moves are applied
 * at once (no animation) and then reported finished.
 */
public class AMap {
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polygon> polygons = new ArrayList<Polygon>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final Runnable changed = new Runnable() {
        @Override
        public void run() {
            view.invalidate();
        }
    };
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean locationActive;
    private LatLng myLocation;
    OnMapClickListener mapClickListener;
    OnMarkerDragListener markerDragListener;

    private final LocationSource.OnLocationChangedListener locationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = new LatLng(location.getLatitude(), location.getLongitude());
            view.invalidate();
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        view.invalidate();
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setLocationSource(LocationSource source) {
        this.locationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            activateLocation();
        } else if (locationActive && locationSource != null) {
            locationActive = false;
            locationSource.deactivate();
        }
    }

    /** The location layer asks its source again whenever the map resumes. */
    void activateLocation() {
        if (myLocationEnabled && locationSource != null) {
            locationActive = true;
            locationSource.activate(locationListener);
        }
    }

    /** The last fix the location layer was given, or null. */
    public LatLng getMyLocation() {
        return myLocation;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        this.markerDragListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, changed);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons, changed);
        polygons.add(polygon);
        view.invalidate();
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines, changed);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    /** Removes every marker, polygon and line; the location layer stays. */
    public void clear() {
        markers.clear();
        polygons.clear();
        polylines.clear();
        view.invalidate();
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(markers);
    }

    /** The polygons now on the map (the stand-in's view of what would be drawn). */
    public List<Polygon> getPolygons() {
        return new ArrayList<Polygon>(polygons);
    }

    /** The lines now on the map (the stand-in's view of what would be drawn). */
    public List<Polyline> getPolylines() {
        return new ArrayList<Polyline>(polylines);
    }
}
