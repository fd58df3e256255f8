/*
 * Adds no behaviour to TimePicker; its one constructor is the two-argument form that layout
 * inflation calls.
 */
package com.dorrilor.android.bclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

/**
 * 营业时间、送货时间用的时间选择器，在布局里使用
 */
public class MyTimePicker extends TimePicker {

    public MyTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
