/* Stand-in (stubs/) for the LeanCloud push/analytics SDK, which can't be had here: only the members the app calls. */
package com.avos.avoscloud;

import android.content.Context;
import android.util.Log;

public class AVAnalytics {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String event) {
        Log.i("AVAnalytics", event);
    }
}
