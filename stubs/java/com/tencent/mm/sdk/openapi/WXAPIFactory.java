/* Stand-in (stubs/) for the WeChat SDK, a billing service that can't be had here: no payment is ever made. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    /** What the pay stand-in answers: -2, cancelled (unpaid). */
    public static int payResult = -2;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return true;
            }

            /** Hands the answer to the app's wxapi.WXPayEntryActivity, as the real app would. */
            public boolean sendReq(BaseReq req) {
                Intent intent = new Intent();
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtra("_wxapi_baseresp_errcode", payResult);
                intent.putExtra("_wxapi_command_type", 5);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("_wxapi_command_type")) {
                    return false;
                }
                BaseResp resp = new BaseResp(intent.getIntExtra("_wxapi_command_type", 0));
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -2);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
