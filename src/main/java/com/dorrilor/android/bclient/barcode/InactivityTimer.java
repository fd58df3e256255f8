/*
 * Closes the given activity once five minutes pass with no reported activity, by posting a finish
 * task on the main thread. The constructor starts the countdown, onActivity restarts it, and
 * shutdown cancels it; without shutdown the pending finish still runs after the delay.
 */
package com.dorrilor.android.bclient.barcode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码界面一段时间没有扫到东西就关闭，省电
 */
public final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /**
     * 有动作时重新计时
     */
    public void onActivity() {
        // Removing first keeps at most one finish pending, so repeated calls push the deadline
        // back instead of stacking several finishes.
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
