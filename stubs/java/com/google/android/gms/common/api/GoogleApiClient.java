/*
 * Stand-in for Google Play services app indexing (not to be had here; the app only connects and
 * disconnects a client): no-ops with only the members the app calls.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    GoogleApiClient() {
    }

    public void connect() {
    }

    public void disconnect() {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
