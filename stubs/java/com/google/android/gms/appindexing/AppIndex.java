/*
 * Stand-in for Google Play services app indexing (not to be had here; the app only connects and
 * disconnects a client): no-ops with only the members the app calls.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {
    public static final Api API = new Api();

    private AppIndex() {
    }
}
