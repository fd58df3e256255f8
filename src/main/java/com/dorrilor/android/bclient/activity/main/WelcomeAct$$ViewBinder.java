/*
 * Looks up the required view by its id in the source, casts it into the target's shimmerTextView
 * field on bind, and sets that field back to null on unbind.
 */
package com.dorrilor.android.bclient.activity.main;

import android.view.View;

import butterknife.ButterKnife;

import com.romainpiel.shimmer.ShimmerTextView;

public class WelcomeAct$$ViewBinder<T extends WelcomeAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493406, "field 'shimmerTextView'");
    target.shimmerTextView = finder.castView(view, 2131493406, "field 'shimmerTextView'");
  }

  @Override public void unbind(T target) {
    target.shimmerTextView = null;
  }
}
