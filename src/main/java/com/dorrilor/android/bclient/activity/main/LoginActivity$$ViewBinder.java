/*
 * Binds LoginActivity's views with ButterKnife. bind finds the banner image and the parent layout
 * by id in the source and stores them on the target, then gives the join view a debounced click
 * listener that calls target.join(). unbind nulls only the two fields; the click listener stays on
 * the view.
 */
package com.dorrilor.android.bclient.activity.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrilor.android.bclient.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_banner, "field 'bannerImage'");
    target.bannerImage = finder.castView(view, R.id.login_banner, "field 'bannerImage'");
    view = finder.findRequiredView(source, R.id.parent, "field 'parent'");
    target.parent = finder.castView(view, R.id.parent, "field 'parent'");
    // findRequiredView fails when the id is missing from the layout, so activity_login must
    // contain login_join.
    view = finder.findRequiredView(source, R.id.login_join, "method 'join'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.join();
        }
      });
  }

  @Override public void unbind(T target) {
    target.bannerImage = null;
    target.parent = null;
  }
}
