/* Stand-in (stubs/) for the LeanCloud push/analytics SDK, which can't be had here: only the members the app calls. */
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class PushService {
    public static Class<? extends Activity> defaultCallback;
    public static final Set<String> channels = new LinkedHashSet<String>();

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        defaultCallback = cls;
    }

    public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        channels.add(channel);
    }
}
