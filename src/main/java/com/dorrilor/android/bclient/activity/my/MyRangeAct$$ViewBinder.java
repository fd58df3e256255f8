/*
 * Wires the views and click handlers of MyRangeAct after its layout is inflated. bind looks up
 * four required views by id and stores them in the activity's fields. It gives the back icon and
 * the right button debounced click listeners that call back() and save(), and unbind nulls the
 * same four fields.
 */
package com.dorrilor.android.bclient.activity.my;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrilor.android.bclient.R;

public class MyRangeAct$$ViewBinder<T extends MyRangeAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.titleTv = finder.castView(finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'"), R.id.title_tv, "field 'titleTv'");
    // One lookup of each button serves both the field and its click listener, because the same id
    // also drives a bound method.
    view = finder.findRequiredView(source, R.id.back, "field 'backIv' and method 'back'");
    target.backIv = finder.castView(view, R.id.back, "field 'backIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'save'");
    target.rightBtn = finder.castView(view, R.id.right_btn, "field 'rightBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.save();
      }
    });
    target.mapView = finder.castView(finder.findRequiredView(source, R.id.mapView, "field 'mapView'"), R.id.mapView, "field 'mapView'");
  }

  /**
   * Only the fields are released; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.titleTv = null;
    target.backIv = null;
    target.rightBtn = null;
    target.mapView = null;
  }
}
