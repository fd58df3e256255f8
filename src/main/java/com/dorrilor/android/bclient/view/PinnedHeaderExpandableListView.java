package com.dorrilor.android.bclient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the header of the first visible group pinned at its top. The
 * header comes from the OnHeaderUpdateListener and is told the group on every scroll; the next
 * group's row pushes it up. Scroll events still reach the listener given to setOnScrollListener.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnHeaderUpdateListener {
        /** The view drawn pinned at the top; asked once. */
        View getPinnedHeader();

        /** Shows the given group in the header. */
        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    private View mHeaderView;
    private int mHeaderWidth;
    private int mHeaderHeight;
    private OnHeaderUpdateListener mHeaderUpdateListener;
    private OnScrollListener mScrollListener;
    private boolean mTouchOnHeader;
    /** The group the header last showed; the listener is told only when it changes. */
    private int mHeaderGroup = -1;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    /** Keeps the caller's listener and forwards every scroll event to it. */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
        super.setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        mHeaderUpdateListener = listener;
        mHeaderView = listener.getPinnedHeader();
        mHeaderGroup = -1;
        requestLayout();
        postInvalidate();
    }

    @Override
    public void setAdapter(android.widget.ExpandableListAdapter adapter) {
        mHeaderGroup = -1;
        super.setAdapter(adapter);
    }

    private int firstVisibleGroup() {
        if (getExpandableListAdapter() == null || getExpandableListAdapter().getGroupCount() == 0) {
            return -1;
        }
        return getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            int delta = mHeaderView.getTop();
            mHeaderView.layout(0, delta, mHeaderWidth, mHeaderHeight + delta);
            refreshHeader();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderView != null && firstVisibleGroup() >= 0) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    /** Touches on the pinned header stay with it and do not reach the rows beneath. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouchOnHeader = mHeaderView != null && firstVisibleGroup() >= 0
                    && ev.getY() >= mHeaderView.getTop() && ev.getY() <= mHeaderView.getBottom();
        }
        if (mTouchOnHeader) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mTouchOnHeader = false;
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Places the header (pushed up by the next group's row) and tells the listener the group. */
    protected void refreshHeader() {
        if (mHeaderView == null) {
            return;
        }
        int firstVisibleGroupPos = firstVisibleGroup();
        if (firstVisibleGroupPos < 0) {
            return;
        }
        int nextGroupPos = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition() + 1));
        View next = getChildAt(1);
        if (nextGroupPos == firstVisibleGroupPos + 1 && next != null && next.getTop() <= mHeaderHeight) {
            int delta = mHeaderHeight - next.getTop();
            mHeaderView.layout(0, -delta, mHeaderWidth, mHeaderHeight - delta);
        } else {
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
        }
        if (firstVisibleGroupPos != mHeaderGroup) {
            mHeaderGroup = firstVisibleGroupPos;
            mHeaderUpdateListener.updatePinnedHeader(mHeaderView, firstVisibleGroupPos);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0) {
            refreshHeader();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
