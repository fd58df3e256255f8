/*
 * Binds CashInfoActivity's view fields and click handlers: bind looks up each view by resource id,
 * casts it to the field's type and assigns it to the target, and attaches debounced click
 * listeners that call back() and save(); unbind clears the same fields.
 */
package com.dorrilor.android.bclient.activity.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CashInfoActivity$$ViewBinder<T extends com.dorrilor.android.bclient.activity.main.CashInfoActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required, so a layout missing any of these ids fails binding, with the
     * quoted text naming the field or method in the error.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131493011, "field 'nameEt'");
        target.nameEt = finder.castView(view, 2131493011, "field 'nameEt'");
        view = finder.findRequiredView(source, 2131493012, "field 'idcardEt'");
        target.idcardEt = finder.castView(view, 2131493012, "field 'idcardEt'");
        view = finder.findRequiredView(source, 2131493013, "field 'bankcardEt'");
        target.bankcardEt = finder.castView(view, 2131493013, "field 'bankcardEt'");
        view = finder.findRequiredView(source, 2131493014, "field 'bankTv'");
        target.bankTv = finder.castView(view, 2131493014, "field 'bankTv'");
        view = finder.findRequiredView(source, 2131493015, "field 'branchNameEt'");
        target.branchNameEt = finder.castView(view, 2131493015, "field 'branchNameEt'");
        view = finder.findRequiredView(source, 2131493581, "field 'titleTv'");
        target.titleTv = finder.castView(view, 2131493581, "field 'titleTv'");
        view = finder.findRequiredView(source, 2131493580, "field 'backIv' and method 'back'");
        target.backIv = finder.castView(view, 2131493580, "field 'backIv'");
        // The same view that fills backIv also forwards its clicks to target.back().
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.back();
          }
        });
        view = finder.findRequiredView(source, 2131493016, "field 'cautionTv'");
        target.cautionTv = finder.castView(view, 2131493016, "field 'cautionTv'");
        view = finder.findRequiredView(source, 2131493010, "field 'parent'");
        target.parent = finder.castView(view, 2131493010, "field 'parent'");
        // The submit button only gets a listener and no field, so unbind has nothing to clear for
        // it.
        view = finder.findRequiredView(source, 2131493017, "method 'save'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.save();
          }
        });
    }

    /**
     * Only field references are cleared; the click listeners set in bind stay on their views.
     */
    @Override public void unbind(T target) {
        target.nameEt = null;
        target.idcardEt = null;
        target.bankcardEt = null;
        target.bankTv = null;
        target.branchNameEt = null;
        target.titleTv = null;
        target.backIv = null;
        target.cautionTv = null;
        target.parent = null;
    }
}
