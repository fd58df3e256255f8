/*
 * Converts dp to pixels by screen density, rounding to nearest: 10dp at density 1.5 gives 15.
 */
package com.dorrilor.android.bclient.utill;

import android.content.Context;

public class AppUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
