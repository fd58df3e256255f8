/* Stand-in (stubs/) for the LeanCloud push/analytics SDK, which can't be had here: only the members the app calls. */
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

public class PushService {
    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
    }

    public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
    }
}
