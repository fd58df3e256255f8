/* Small working replacement (stubs/) for the xUtils download, which no registry serves: it hands the download to android-async-http. */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
