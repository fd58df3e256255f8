/* Stand-in (stubs/) for the WeChat SDK, a billing service that can't be had here: no payment is ever made. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
