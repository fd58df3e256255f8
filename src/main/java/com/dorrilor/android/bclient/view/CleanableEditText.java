/*
 * An EditText whose right compound drawable works as a clear button, shown only while the field
 * holds text. The TextWatcher added in the constructor toggles the icon and forwards each finished
 * edit to the optional listener, so a tap that clears the field also reports an empty string.
 */
package com.dorrilor.android.bclient.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有内容时右边显示清除图标，点击清空
 */
public class CleanableEditText extends EditText {

    public interface MyTextChangeListener {
        void onTextChange(String content);
    }

    private Drawable clearDrawable;
    private MyTextChangeListener textChangeListener;

    public CleanableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 右边的图标作为清除按钮，布局里没有给就用系统的删除图标
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon is sized from the text: 20 px text gives a 24 px square. setCompoundDrawables
        // draws with these bounds as they are set.
        int size = (int) (getTextSize() * 1.2f);
        clearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangeListener != null) {
                    textChangeListener.onTextChange(s.toString());
                }
            }
        });
    }

    public void setTextChageListener(MyTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] ds = getCompoundDrawables();
        // Only the right slot changes; the left, top and bottom drawables are kept.
        setCompoundDrawables(ds[0], ds[1], visible ? clearDrawable : null, ds[3]);
    }

    /**
     * The hit zone runs from the text area's right edge to the right padding. With width 300,
     * padding 10 and total right padding 44, x must fall between 256 and 290.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 抬起的位置落在清除图标上就清空内容
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            // Clearing runs the watcher, which hides the icon; returning true keeps this up event
            // from the superclass.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
