/* Stand-in (stubs/) for the LeanCloud push/analytics SDK, which can't be had here: only the members the app calls. */
package com.avos.avoscloud;

import java.util.UUID;

public class AVInstallation {
    private static AVInstallation current;
    private final String installationId = UUID.randomUUID().toString().replace("-", "");

    public static synchronized AVInstallation getCurrentInstallation() {
        if (current == null) {
            current = new AVInstallation();
        }
        return current;
    }

    public String getInstallationId() {
        return installationId;
    }

    /** Nothing to save to: reports success at once. */
    public void saveInBackground(SaveCallback callback) {
        callback.done(null);
    }
}
