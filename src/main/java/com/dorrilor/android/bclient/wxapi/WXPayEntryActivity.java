/*
 * Receives the WeChat SDK's payment result and relays it. The launch intent, and any later intent
 * delivered to this running instance, is handed to the SDK, which calls back onResp. For a payment
 * response, success is announced by a local broadcast, the activity finishes either way, and the
 * error code is then posted to the server with the recharge id.
 */
package com.dorrilor.android.bclient.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;

import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.activity.settle.SettleRechargeActivity;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        netWorkUtill = new NetWorkUtill();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        api.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() returning the newest intent rather than the one that first launched
        // the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Incoming requests are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Constant.reservedB("WXPayEntryActivity", "微信支付回调得到的code --> ", String.valueOf(resp.errCode));
        // 5: pay-by-WeChat response type
        if (resp.getType() == 5) {
            if (resp.errCode == 0) {
                Intent intent_weixin = new Intent("com.dorrilor.mdshwxpay.bclient.ACTION_WEIXIN_CODE");
                intent_weixin.putExtra("result", "success");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent_weixin);
                finish();
            } else {
                finish();
            }
            // Runs on both branches: finish() only schedules closing and does not end this method,
            // so the server gets every code, e.g. "0" on success.
            successAction(String.valueOf(resp.errCode));

        }
    }

    public void successAction(String code) {
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        // Read from a static field of the recharge screen, so that screen must have set it before
        // payment started.
        getParamsUtill.addParam("recharge_id", SettleRechargeActivity.rechargeId);
        getParamsUtill.addParam("status", code);
        getParamsUtill.addParam("pay_type", "weixin");
        new NetWorkUtill().requestString(getParamsUtill.getParams(), this, 1081, new Constant().rechargeCallbackUrl, "充值反馈回调返回结果");
    }

}
