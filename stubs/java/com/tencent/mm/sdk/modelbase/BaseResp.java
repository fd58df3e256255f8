/* Stand-in (stubs/) for the WeChat SDK, a billing service that can't be had here: no payment is ever made. */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
    private final int type;

    public BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
