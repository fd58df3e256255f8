/*
 * Wires SettingAct's views and click handlers to a SettingAct instance. bind looks up each
 * required view in the source through the Finder, casts and stores four of them in the target's
 * fields, and gives four views a debouncing click listener that calls back(), logoutBtn(),
 * changeVersion() or goFeedback() on the target. unbind nulls only those four fields and leaves
 * the listeners on the views. bind has to run before the target reads any bound field.
 */
package com.dorrilor.android.bclient.activity.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SettingAct$$ViewBinder<T extends com.dorrilor.android.bclient.activity.my.SettingAct> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493581, "field 'title'");
    target.title = finder.castView(view, 2131493581, "field 'title'");
    // The same view fills the back field and receives the back() click listener below.
    view = finder.findRequiredView(source, 2131493580, "field 'back' and method 'back'");
    target.back = finder.castView(view, 2131493580, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, 2131493201, "field 'versionTv'");
    target.versionTv = finder.castView(view, 2131493201, "field 'versionTv'");
    view = finder.findRequiredView(source, 2131493203, "field 'changeVersionName'");
    target.changeVersionName = finder.castView(view, 2131493203, "field 'changeVersionName'");
    // Views bound only to a method are looked up for their listener but never stored on the
    // target.
    view = finder.findRequiredView(source, 2131493204, "method 'logoutBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.logoutBtn();
      }
    });
    view = finder.findRequiredView(source, 2131493202, "method 'changeVersion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.changeVersion();
      }
    });
    view = finder.findRequiredView(source, 2131493198, "method 'goFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.goFeedback();
      }
    });
  }

  /**
   * Only field references are cleared; the target's handler methods stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.back = null;
    target.versionTv = null;
    target.changeVersionName = null;
  }
}
