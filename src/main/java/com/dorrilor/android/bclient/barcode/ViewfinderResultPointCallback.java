/*
 * Forwards each candidate point that the zxing decoder reports while decoding to a ViewfinderView,
 * which stores it until that view's next draw.
 */
package com.dorrilor.android.bclient.barcode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * 封装回调中可能的结果点
 */
public final class ViewfinderResultPointCallback implements ResultPointCallback {

  private final ViewfinderView viewfinder;

  public ViewfinderResultPointCallback(ViewfinderView viewfinder) {
    this.viewfinder = viewfinder;
  }

  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
      viewfinder.addPossibleResultPoint(point);
  }

}
