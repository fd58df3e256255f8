/* Small working replacement (stubs/) for the xUtils download, which no registry serves: it hands the download to android-async-http. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(Throwable cause) {
        super(cause);
    }
}
