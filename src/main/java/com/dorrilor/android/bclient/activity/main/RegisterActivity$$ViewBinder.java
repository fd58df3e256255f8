/*
 * Binds eleven RegisterActivity fields and four click handlers. bind looks up each required view
 * in source through the Finder and casts it into the matching target field. For the code button,
 * license text, open-store button and back icon it also installs a DebouncingOnClickListener that
 * forwards the click to a method on the target. unbind clears the same eleven fields and leaves
 * the listeners on the views.
 */
package com.dorrilor.android.bclient.activity.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field and any method in the error findRequiredView reports
    // when no view with that id is found, so every listed view must exist in the layout behind
    // source.
    view = finder.findRequiredView(source, 2131493161, "field 'userNameEt'");
    target.userNameEt = finder.castView(view, 2131493161, "field 'userNameEt'");
    view = finder.findRequiredView(source, 2131493162, "field 'authCodeEt'");
    target.authCodeEt = finder.castView(view, 2131493162, "field 'authCodeEt'");
    view = finder.findRequiredView(source, 2131493163, "field 'getCodeBtn' and method 'getSecBtn'");
    target.getCodeBtn = finder.castView(view, 2131493163, "field 'getCodeBtn'");
    // The debouncing listener ignores a click that arrives while an earlier debounced click is
    // still being handled, so a quick double tap on the code button calls getSecBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getSecBtn();
      }
    });
    view = finder.findRequiredView(source, 2131493164, "field 'passEt'");
    target.passEt = finder.castView(view, 2131493164, "field 'passEt'");
    view = finder.findRequiredView(source, 2131493165, "field 'licenseCb'");
    target.licenseCb = finder.castView(view, 2131493165, "field 'licenseCb'");
    view = finder.findRequiredView(source, 2131493166, "field 'licenseTv' and method 'toLiscense'");
    target.licenseTv = finder.castView(view, 2131493166, "field 'licenseTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toLiscense();
      }
    });
    view = finder.findRequiredView(source, 2131493167, "field 'openStoreBtn' and method 'openStore'");
    target.openStoreBtn = finder.castView(view, 2131493167, "field 'openStoreBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openStore();
      }
    });
    view = finder.findRequiredView(source, 2131493581, "field 'titleTv'");
    target.titleTv = finder.castView(view, 2131493581, "field 'titleTv'");
    view = finder.findRequiredView(source, 2131493580, "field 'backIv' and method 'back'");
    target.backIv = finder.castView(view, 2131493580, "field 'backIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, 2131493068, "field 'bannerImage'");
    target.bannerImage = finder.castView(view, 2131493068, "field 'bannerImage'");
    // parent is the container that RegisterActivity.initView hands to hideKeyboardOnTouch, so it
    // must be assigned before initView runs.
    view = finder.findRequiredView(source, 2131493010, "field 'parent'");
    target.parent = finder.castView(view, 2131493010, "field 'parent'");
  }

  @Override
  public void unbind(T target) {
    // Each field bound above goes back to null so the target no longer references the views; the
    // click listeners set in bind remain attached.
    target.userNameEt = null;
    target.authCodeEt = null;
    target.getCodeBtn = null;
    target.passEt = null;
    target.licenseCb = null;
    target.licenseTv = null;
    target.openStoreBtn = null;
    target.titleTv = null;
    target.backIv = null;
    target.bannerImage = null;
    target.parent = null;
  }
}
