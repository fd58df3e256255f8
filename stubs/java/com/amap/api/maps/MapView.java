/*
 * Stand-in for the AMap SDK (a renderer and a device cannot be had here): plain classes with only
 * the members the app calls.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;

import java.util.List;

/**
 * A plain View with no tiles: it keeps its AMap (camera target, markers, polygons, lines), draws
 * the overlays flat, and turns touches into coordinates through the linear Projection. A touch
 * that starts on a draggable marker drags it; a short touch elsewhere is a map click; a longer
 * move elsewhere pans the camera.
 */
public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean moved;
    private Marker dragged;

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = (int) (12 * context.getResources().getDisplayMetrics().density);
        setClickable(true);
        setBackgroundColor(Color.rgb(238, 234, 224));
    }

    public AMap getMap() {
        return map;
    }

    /**
     * In this stub onCreate does nothing and the map already exists from construction, so its
     * Bundle is ignored; in AMap the map view must have onCreate called before it is used and sets
     * up its map there.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        map.activateLocation();
    }

    public void onPause() {
    }

    /**
     * This stub's onDestroy releases nothing and the AMap, its overlays and its location layer
     * stay as they are; in AMap, onDestroy destroys the map and frees its resources.
     */
    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Point point = new Point((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                dragged = markerAt(point);
                if (dragged != null && map.markerDragListener != null) {
                    map.markerDragListener.onMarkerDragStart(dragged);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                if (!moved) {
                    return true;
                }
                if (dragged != null) {
                    dragged.setPosition(map.getProjection().fromScreenLocation(point));
                    if (map.markerDragListener != null) {
                        map.markerDragListener.onMarkerDrag(dragged);
                    }
                } else {
                    pan(event.getX() - downX, event.getY() - downY);
                    downX = event.getX();
                    downY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged != null) {
                    if (map.markerDragListener != null) {
                        map.markerDragListener.onMarkerDragEnd(dragged);
                    }
                } else if (!moved) {
                    performClick();
                    if (map.mapClickListener != null) {
                        map.mapClickListener.onMapClick(map.getProjection().fromScreenLocation(point));
                    }
                }
                dragged = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragged = null;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private Marker markerAt(Point point) {
        Projection projection = map.getProjection();
        List<Marker> markers = map.getMapScreenMarkers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Point at = projection.toScreenLocation(marker.getPosition());
            if (marker.isDraggable() && Math.abs(at.x - point.x) <= 2 * touchSlop && Math.abs(at.y - point.y) <= 2 * touchSlop) {
                return marker;
            }
        }
        return null;
    }

    private void pan(float dx, float dy) {
        CameraPosition camera = map.getCameraPosition();
        Point centre = map.getProjection().toScreenLocation(camera.target);
        LatLng target = map.getProjection().fromScreenLocation(new Point((int) (centre.x - dx), (int) (centre.y - dy)));
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        for (Polygon polygon : map.getPolygons()) {
            Path path = path(projection, polygon.getPoints());
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(polygon.getFillColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(polygon.getStrokeColor());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        for (Polyline polyline : map.getPolylines()) {
            paint.setColor(polyline.getColor());
            canvas.drawPath(path(projection, polyline.getPoints()), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        for (Marker marker : map.getMapScreenMarkers()) {
            Point at = projection.toScreenLocation(marker.getPosition());
            canvas.drawCircle(at.x, at.y, touchSlop / 2f, paint);
        }
        if (map.getMyLocation() != null) {
            Point at = projection.toScreenLocation(map.getMyLocation());
            paint.setColor(Color.BLUE);
            canvas.drawCircle(at.x, at.y, touchSlop / 2f, paint);
        }
    }

    private static Path path(Projection projection, List<LatLng> points) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point at = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(at.x, at.y);
            } else {
                path.lineTo(at.x, at.y);
            }
        }
        return path;
    }
}
