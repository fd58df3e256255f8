/*
 * Reports a view's new and previous width and height.
 */
package com.dorrilor.android.bclient.listener;

public interface OnResizeListener {
	void onResize(int w, int h, int oldw, int oldh);
}
