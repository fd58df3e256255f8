/*
 * A horizontal strip of equal-width text tabs, one per page of a ViewPager's adapter, built by
 * setViewPager. Clicking a tab selects its page. The pager's scroll callbacks store the page and
 * fraction that dispatchDraw uses to slide an underline across the tabs, and a page selection
 * recolours the tab texts. setViewPager must be called after the pager has its adapter.
 */
package com.dorrilor.android.bclient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;

/**
 * ViewPager 上方的标签条：每页一个标签（文字取自 getPageTitle），点击标签切换页面，
 * 当前页的标签高亮，下方指示线随页面滑动。
 */
public class SlidingTabStrip extends LinearLayout {

    private ViewPager pager;
    private int currentPosition;
    /**
     * The fraction, from 0 up to 1, of the way from the page at currentPosition towards the next
     * one.
     */
    private float currentOffset;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int selectedColor;
    private final int normalColor;

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        selectedColor = getResources().getColor(R.color.theme_accent);
        normalColor = getResources().getColor(R.color.grey_text);
        indicatorPaint.setColor(selectedColor);
        // Two dp converted to pixels, e.g. 6 px at density 3.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        // Removing the old tabs lets setViewPager be called again to rebuild the strip.
        removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the strip's width.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // This replaces any listener set earlier on the pager through setOnPageChangeListener.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentOffset = 0;
                updateTabColors();
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Picks up the pager's current page so the underline and colours start on it.
        currentPosition = viewPager.getCurrentItem();
        updateTabColors();
    }

    /**
     * Colours follow pager.getCurrentItem(), and every child is cast to TextView, so the strip
     * must hold only its tabs.
     */
    private void updateTabColors() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == pager.getCurrentItem() ? selectedColor : normalColor);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        // The clamp keeps the index valid if the page number exceeds the tab count.
        View tab = getChildAt(Math.min(currentPosition, getChildCount() - 1));
        // The underline moves one tab width per page of scroll: left 0, width 120 and offset 0.5
        // give a bar from 60 to 180.
        float left = tab.getLeft() + currentOffset * tab.getWidth();
        canvas.drawRect(left, getHeight() - indicatorHeight, left + tab.getWidth(), getHeight(), indicatorPaint);
    }
}
