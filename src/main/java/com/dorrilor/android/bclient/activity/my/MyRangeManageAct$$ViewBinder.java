/*
 * Binds MyRangeManageAct's views by resource id. bind looks up each required view through the
 * Finder, casts it into the target's field and attaches debounced click listeners that call the
 * target's back, range1, range2 or range3 method. unbind clears the five stored view fields. bind
 * has to run before the target reads those fields.
 */
package com.dorrilor.android.bclient.activity.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MyRangeManageAct$$ViewBinder<T extends com.dorrilor.android.bclient.activity.my.MyRangeManageAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // a renamed layout view breaks binding at once and not at first use.
    view = finder.findRequiredView(source, 2131493581, "field 'titleTv'");
    target.titleTv = finder.castView(view, 2131493581, "field 'titleTv'");
    view = finder.findRequiredView(source, 2131493580, "field 'backIv' and method 'back'");
    target.backIv = finder.castView(view, 2131493580, "field 'backIv'");
    // A debouncing listener drops a second tap that arrives before the first has been handled, so
    // a fast double tap cannot call back twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, 2131493111, "field 'tv0'");
    target.tv0 = finder.castView(view, 2131493111, "field 'tv0'");
    view = finder.findRequiredView(source, 2131493114, "field 'tv1'");
    target.tv1 = finder.castView(view, 2131493114, "field 'tv1'");
    view = finder.findRequiredView(source, 2131493118, "field 'tv2'");
    target.tv2 = finder.castView(view, 2131493118, "field 'tv2'");
    // The three clickable row containers are looked up only to attach listeners and are not stored
    // on the target.
    view = finder.findRequiredView(source, 2131493108, "method 'range1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.range1();
        }
      });
    view = finder.findRequiredView(source, 2131493112, "method 'range2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.range2();
        }
      });
    view = finder.findRequiredView(source, 2131493115, "method 'range3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.range3();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views and still refer to the
   * target.
   */
  @Override public void unbind(T target) {
    target.titleTv = null;
    target.backIv = null;
    target.tv0 = null;
    target.tv1 = null;
    target.tv2 = null;
  }
}
