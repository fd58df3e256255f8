/* Stand-in (stubs/) for the LeanCloud push/analytics SDK, which can't be had here: only the members the app calls. */
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    public static void initialize(Context ctx, String appId, String appKey) {
    }
}
