/*
 * Binds LoginModiPassAct's parent layout by id and clears it on unbind. There are no click
 * bindings, so that activity registers its listeners itself in initView.
 */
package com.dorrilor.android.bclient.activity.main;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrilor.android.bclient.R;

public class LoginModiPassAct$$ViewBinder<T extends LoginModiPassAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parent, "field 'parent'");
    target.parent = finder.castView(view, R.id.parent, "field 'parent'");
  }

  @Override public void unbind(T target) {
    target.parent = null;
  }
}
