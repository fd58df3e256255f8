/*
 * Connects MyFragment's view fields and click handlers to the inflated layout through Butter
 * Knife. bind looks up each view by its numeric id, casts it to the field's type and stores it on
 * the target. Five of the views also get debounced click listeners that call back into the
 * fragment. unbind clears the stored fields but leaves those listeners attached.
 */
package com.dorrilor.android.bclient.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with an error naming the field or method when its id is absent, so
   * the layout must contain every view listed here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493450, "field 'myAuthNotice'");
    target.myAuthNotice = finder.castView(view, 2131493450, "field 'myAuthNotice'");
    view = finder.findRequiredView(source, 2131493447, "field 'introTv'");
    target.introTv = finder.castView(view, 2131493447, "field 'introTv'");
    view = finder.findRequiredView(source, 2131493441, "field 'authDescTv'");
    target.authDescTv = finder.castView(view, 2131493441, "field 'authDescTv'");
    view = finder.findRequiredView(source, 2131493472, "field 'applyBtn' and method 'apply'");
    target.applyBtn = finder.castView(view, 2131493472, "field 'applyBtn'");
    // DebouncingOnClickListener drops taps that arrive while an earlier click is still pending, so
    // rapid repeated taps collapse into one apply call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.apply();
      }
    });
    view = finder.findRequiredView(source, 2131493449, "field 'authRl' and method 'goAuth'");
    target.authRl = finder.castView(view, 2131493449, "field 'authRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.goAuth();
      }
    });
    view = finder.findRequiredView(source, 2131493466, "field 'rangeTv'");
    target.rangeTv = finder.castView(view, 2131493466, "field 'rangeTv'");
    view = finder.findRequiredView(source, 2131493582, "field 'settingBtn' and method 'goSetting'");
    target.settingBtn = finder.castView(view, 2131493582, "field 'settingBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.goSetting();
      }
    });
    view = finder.findRequiredView(source, 2131493448, "field 'viewLine'");
    target.viewLine = view;
    // These last two views are only click targets and no field holds them, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, 2131493438, "method 'goAuthStatuc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.goAuthStatuc();
      }
    });
    view = finder.findRequiredView(source, 2131493443, "method 'address'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.address();
      }
    });
  }

  /**
   * The eight fields nulled here are exactly the ones assigned in bind, which releases the
   * fragment's references to those views.
   */
  @Override public void unbind(T target) {
    target.myAuthNotice = null;
    target.introTv = null;
    target.authDescTv = null;
    target.applyBtn = null;
    target.authRl = null;
    target.rangeTv = null;
    target.settingBtn = null;
    target.viewLine = null;
  }
}
