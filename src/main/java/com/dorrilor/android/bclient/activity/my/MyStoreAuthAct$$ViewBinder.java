/*
 * Connects the store-authorization screen's views to its activity: bind looks up each view id in
 * the source, stores six of them in the activity's fields and attaches click listeners that call
 * the matching handler methods. unbind clears those fields afterwards. Seven views get listeners,
 * and the save and service buttons get a listener but no field.
 */
package com.dorrilor.android.bclient.activity.my;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrilor.android.bclient.R;

public class MyStoreAuthAct$$ViewBinder<T extends MyStoreAuthAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails if the id is absent from the source, and the quoted text
   * names the field or method in that error. castView then casts the found view to the field's
   * declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.titleTv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.backIv, "field 'backIv' and method 'back'");
    target.backIv = finder.castView(view, R.id.backIv, "field 'backIv'");
    // ButterKnife's debouncing listener ignores a further tap that arrives before the previous one
    // has been handled, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.imgHead, "field 'imgHead' and method 'updateAvatar'");
    target.imgHead = finder.castView(view, R.id.imgHead, "field 'imgHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.updateAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.imgLicense, "field 'imgLicense' and method 'updateLiscense'");
    target.imgLicense = finder.castView(view, R.id.imgLicense, "field 'imgLicense'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.updateLiscense();
      }
    });
    view = finder.findRequiredView(source, R.id.imgId, "field 'imgId' and method 'updataIdcard'");
    target.imgId = finder.castView(view, R.id.imgId, "field 'imgId'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.updataIdcard();
      }
    });
    view = finder.findRequiredView(source, R.id.rightBtn, "field 'rightBtn' and method 'example'");
    target.rightBtn = finder.castView(view, R.id.rightBtn, "field 'rightBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.example();
      }
    });
    // The save and service buttons have no field in the activity, so only a listener is attached
    // and unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.save, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.save();
      }
    });
    view = finder.findRequiredView(source, R.id.service, "method 'service'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.service();
      }
    });
  }

  /**
   * Only the field references are cleared; listeners already set on the views stay in place.
   */
  @Override public void unbind(T target) {
    target.titleTv = null;
    target.backIv = null;
    target.imgHead = null;
    target.imgLicense = null;
    target.imgId = null;
    target.rightBtn = null;
  }
}
