/* Stand-in (stubs/) for the LeanCloud push/analytics SDK, which can't be had here: only the members the app calls. */
package com.avos.avoscloud;

public class AVException extends Exception {
    public AVException(String message) {
        super(message);
    }
}
