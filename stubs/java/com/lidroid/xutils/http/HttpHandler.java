/* Small working replacement (stubs/) for the xUtils download, which no registry serves: it hands the download to android-async-http. */
package com.lidroid.xutils.http;

import com.loopj.android.http.RequestHandle;

public class HttpHandler<T> {
    private final RequestHandle handle;

    public HttpHandler(RequestHandle handle) {
        this.handle = handle;
    }

    public void cancel() {
        handle.cancel(true);
    }
}
