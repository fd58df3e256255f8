/*
 * Wires the store-information screen's views into the fields of a StoreInfoActivity and clears
 * them again. bind looks up each view by id in the given source, casts it to the field's type and
 * assigns it, then attaches click handlers that call back() and next() on the target. unbind nulls
 * the same fields, so bind has to run before any code reads them.
 */
package com.dorrilor.android.bclient.activity.main;

import android.view.View;

public class StoreInfoActivity$$ViewBinder<T extends com.dorrilor.android.bclient.activity.main.StoreInfoActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required, so a missing id makes the finder fail at once instead of leaving a
     * null field; the text argument names the field or method in that failure.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        target.mapView = finder.castView((com.amap.api.maps.MapView) finder.findRequiredView(source, 2131493107, "field 'mapView'"), 2131493107, "field 'mapView'");
        target.spinner = finder.castView((android.widget.Spinner) finder.findRequiredView(source, 2131493216, "field 'spinner'"), 2131493216, "field 'spinner'");
        target.storeTypeDescTv = finder.castView((android.widget.TextView) finder.findRequiredView(source, 2131493217, "field 'storeTypeDescTv'"), 2131493217, "field 'storeTypeDescTv'");
        target.addressEt = finder.castView((android.widget.EditText) finder.findRequiredView(source, 2131493215, "field 'addressEt'"), 2131493215, "field 'addressEt'");
        target.storeNameEt = finder.castView((android.widget.EditText) finder.findRequiredView(source, 2131493218, "field 'storeNameEt'"), 2131493218, "field 'storeNameEt'");
        target.titleTv = finder.castView((android.widget.TextView) finder.findRequiredView(source, 2131493581, "field 'titleTv'"), 2131493581, "field 'titleTv'");
        // Holds a view that gets both a field and a click listener, so it is found once and used
        // twice.
        View view;
        view = finder.findRequiredView(source, 2131493580, "field 'backIv' and method 'back'");
        target.backIv = finder.castView(view, 2131493580, "field 'backIv'");
        // The debouncing listener ignores repeat taps that arrive before it re-enables itself, so
        // a quick double tap on back calls back() once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.back();
            }
        });
        target.parent = finder.castView((android.widget.LinearLayout) finder.findRequiredView(source, 2131493010, "field 'parent'"), 2131493010, "field 'parent'");
        target.bd_et = finder.castView((android.widget.EditText) finder.findRequiredView(source, 2131493219, "field 'bd_et'"), 2131493219, "field 'bd_et'");
        // The next button has no field; only its click is bound.
        view = finder.findRequiredView(source, 2131493220, "method 'next'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.next();
            }
        });
    }

    /**
     * Only the fields are cleared; the listeners set in bind stay on their views.
     */
    @Override public void unbind(T target) {
        target.mapView = null;
        target.spinner = null;
        target.storeTypeDescTv = null;
        target.addressEt = null;
        target.storeNameEt = null;
        target.titleTv = null;
        target.backIv = null;
        target.parent = null;
        target.bd_et = null;
    }
}
