/*
 * Pull-to-refresh listener for a ScrollView whose pull-down and pull-up callbacks both do nothing.
 * Subclasses can override either one.
 */
package com.dorrilor.android.bclient.listener;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class ScrollViewOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }
}
