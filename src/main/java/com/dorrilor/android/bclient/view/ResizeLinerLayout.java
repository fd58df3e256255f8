package com.dorrilor.android.bclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The purchase goods screen's root layout (root_layout).
 */
public class ResizeLinerLayout extends LinearLayout {

    public ResizeLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
