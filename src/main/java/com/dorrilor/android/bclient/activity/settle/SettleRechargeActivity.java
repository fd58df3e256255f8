/*
 * Lets a store top up its balance with Alipay or WeChat. onCreate requests the current balance and
 * the supported pay methods (1068) and reveals the layout for each method the server lists. The
 * user then picks a method and an amount. commitRecharge validates the input and requests a pay
 * order (1069 for Alipay, 1080 for WeChat). On the Alipay path, aliPay runs PayTask on a worker
 * thread and mHandler handles the result on the main thread, then reports it back through
 * aliPayAction (1081). On the WeChat path, wxPay hands a PayReq to msgApi, and the outcome arrives
 * as a local broadcast to MyReceiver. Both success paths end in paySuccess, which returns the new
 * balance as the activity result and finishes.
 */
package com.dorrilor.android.bclient.activity.settle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.bean.WXPayBean;
import com.dorrilor.android.bclient.bean.settle.OnlinePayBean;
import com.dorrilor.android.bclient.bean.settle.RechargeBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.utill.ListUtill;
import com.dorrilor.android.bclient.zfb.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值界面
 */
public class SettleRechargeActivity extends BaseActivity {

    /**
     * Static, so one value is shared by every instance. It is set from each pay-order reply and
     * sent back in aliPayAction so the server can match the status to the order.
     */
    public static String rechargeId = "";
    private LinearLayout zfbPayLayout;
    private LinearLayout wxPayLayout;
    private LinearLayout zfbPayLine;
    private ImageView zfbChoseImage;
    private ImageView wxChoseImage;
    private EditText rechargeMoneyEdit;

    private TextView currentMoneyTv;

    private List<String> payTypeList = new ArrayList<>();

    private final String PAY_TYPE_WEIXIN = "weixin";
    private final String PAY_TYPE_ALI = "alipay";
    /**
     * Stays -1 until the user taps a pay layout; commitRecharge refuses to continue while it is
     * negative.
     */
    private int payType = -1;

    /**
     * Local selector values that only choose a branch; the server receives the pay_type strings
     * above instead.
     */
    private final int TYPE_ZFB_PAY = 2000;
    private final int TYPE_WX_PAY = 2001;

    /**
     * Parsed from the balance in the 1068 reply. It stays 0.00 when the balance is missing or
     * cannot be parsed.
     */
    private double totalMoney = 0.00;
    /**
     * Assigned only after commitRecharge's checks pass, so paySuccess adds the amount that was
     * actually requested.
     */
    private double rechargeMoney = 0.00;

    private IWXAPI msgApi;//与微信交互操作类
    private MyReceiver mReceiver;//接收微信广播

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settle_recharge);
        initArgs();
        initView();
        getData();
        // Registered in onCreate and removed in onDestroy, so WeChat results are only received
        // while this activity exists.
        wxCodeRegisterBroadcast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    private void getData() {
        // Dismissed again in onSuccess or onFail.
        progressDialog.show();
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        getParamsUtill.addParam("store_id", checkLogin().getStore_id());
        netWorkUtill.requestObject(getParamsUtill.getParams(), this, 1068, new Constant().rechargeUrl, "获取支持的充值方式返回结果", RechargeBean.class);
    }

    private void getAliPay(Double doublePrice) {
        progressDialog.show();
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        // String.valueOf on a Double always adds a decimal part, so an input of 50 is sent as
        // "50.0".
        getParamsUtill.addParam("money", String.valueOf(doublePrice));
        getParamsUtill.addParam("pay_type", PAY_TYPE_ALI);
        netWorkUtill.requestObject(getParamsUtill.getParams(), this, 1069, new Constant().rechargeToPayUrl, "支付宝充值返回结果", OnlinePayBean.class);
    }

    private void getWxPay(Double doublePrice) {
        progressDialog.show();
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        getParamsUtill.addParam("money", String.valueOf(doublePrice));
        getParamsUtill.addParam("pay_type", PAY_TYPE_WEIXIN);
        netWorkUtill.requestObject(getParamsUtill.getParams(), this, 1080, new Constant().rechargeToPayUrl, "微信充值返回结果", WXPayBean.class);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, SettleRechargeActivity.class);
    }

    /**
     * Updates the balance on the client without asking the server again. For example, a balance of
     * 100.0 plus a recharge of 50.0 gives 150.0, shown as "￥150.0". The new total goes back to the
     * caller in the "money" extra with RESULT_OK before the activity closes.
     */
    final void paySuccess() {
        //刷新试图
        totalMoney = totalMoney + rechargeMoney;
        currentMoneyTv.setText("￥" + totalMoney);
        Intent intent = new Intent();
        intent.putExtra("money", totalMoney);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void refreshPayLayout(int type) {
        hintKb();
        // Values other than the two type constants match no case, so payType and the check images
        // stay as they were.
        switch (type) {
            case TYPE_ZFB_PAY:
                zfbChoseImage.setImageResource(R.drawable.recharge_chose_img);
                wxChoseImage.setImageResource(R.drawable.recharge_unchose_img);
                payType = TYPE_ZFB_PAY;
                break;
            case TYPE_WX_PAY:
                zfbChoseImage.setImageResource(R.drawable.recharge_unchose_img);
                wxChoseImage.setImageResource(R.drawable.recharge_chose_img);
                payType = TYPE_WX_PAY;
                break;
        }
    }

    /**
     * PayTask.pay blocks until Alipay returns, so it runs on a new thread. The raw result string
     * is posted to mHandler, which was created with the activity and therefore runs on the main
     * thread, where UI calls are allowed.
     */
    public void aliPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask aliPay = new PayTask(SettleRechargeActivity.this);
                String result = aliPay.pay(payInfo);
                Message msg = new Message();
                // SDK_PAY_FLAG tells handleMessage to treat msg.obj as the raw Alipay result
                // string.
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Reports the raw Alipay status for the current rechargeId under request code 1081. onSuccess
     * has no branch for 1081, so the reply only passes through the base class.
     */
    public void aliPayAction(final String status) {
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        getParamsUtill.addParam("recharge_id", rechargeId);
        getParamsUtill.addParam("status", status);
        getParamsUtill.addParam("pay_type", PAY_TYPE_ALI);
        netWorkUtill.requestString(getParamsUtill.getParams(), this, 1081, new Constant().rechargeCallbackUrl, "充值反馈回调返回结果");
    }

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // Wraps the raw result string so the status and info parts can be read
                    // separately.
                    PayResult payResult = new PayResult((String) msg.obj);
                    Log.i("SettleRechargeActivity", "支付宝支付回调 resultInfo --> " + payResult.getResultInfo());
                    String resultStatus = payResult.getResultStatus();
                    Log.i("SettleRechargeActivity", "支付宝支付回调 resultStatus --> " + resultStatus);
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付宝充值成功");
                        paySuccess();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast("支付结果确认中");
                        } else {
                            // 其他值判断为支付失败，包括用户主动取消支付，或者网络出错
                            if (TextUtils.equals(resultStatus, "6001")) {
                                showToast("支付已取消");
                            }
                            if (TextUtils.equals(resultStatus, "6002")) {
                                showToast("网络连接出错，支付失败");
                            }
                        }
                    }
                    // Runs for every status, including success, pending and cancel, so the server
                    // always receives the outcome.
                    aliPayAction(resultStatus);
                    break;
                case SDK_CHECK_FLAG: {
                    showToast("检查结果为" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The checks run in order, and the first one that fails shows a toast and stops: empty text,
     * text that does not parse, a value of 0 or less, then no pay method chosen. For example,
     * "abc" fails the parse, "-5" fails the range check, and "0.01" passes on to the chosen
     * method.
     */
    private void commitRecharge() {
        hintKb();
        String rechargeMoneyText = rechargeMoneyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(rechargeMoneyText)) {
            showToast("请输入充值金额");
            return;
        }

        double money;
        try {
            money = Double.valueOf(rechargeMoneyText);
        } catch (NumberFormatException e) {
            showToast("请输入正确的充值金额");
            return;
        }
        if (money <= 0) {
            showToast("请输入正确的充值金额");
            return;
        }
        if (payType < 0) {
            showToast("请选择支付方式");
            return;
        }

        // Stored before the request is sent, so the later success callback adds this amount to
        // totalMoney.
        rechargeMoney = money;

        switch (payType) {
            case TYPE_ZFB_PAY:
                getAliPay(money);
                break;
            case TYPE_WX_PAY:
                getWxPay(money);
                break;
        }
    }

    @Override
    public void initArgs() {
        super.initArgs();
        // The WeChat API object is created here, before wxPay can use it in sendReq.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(R.mipmap.arrow_back1x, 0, "充值", "", View.GONE);
        currentMoneyTv = (TextView) findViewById(R.id.currentMoneyTv);
        rechargeMoneyEdit = (EditText) findViewById(R.id.rechargeMoneyEdit);
        zfbChoseImage = (ImageView) findViewById(R.id.zfbChoseImg);
        zfbPayLine = (LinearLayout) findViewById(R.id.zfbPayLine);
        zfbPayLayout = (LinearLayout) findViewById(R.id.zfbPayLayout);
        zfbPayLayout.setOnClickListener(this);
        wxChoseImage = (ImageView) findViewById(R.id.wxChoseImg);
        wxPayLayout = (LinearLayout) findViewById(R.id.wxPayLayout);
        wxPayLayout.setOnClickListener(this);
        findViewById(R.id.recharge_commit).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The back key goes through myFinish, the same as the title's back arrow.
        myFinish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left_img:
                myFinish();
                break;
            case R.id.zfbPayLayout:
                refreshPayLayout(TYPE_ZFB_PAY);
                break;
            case R.id.wxPayLayout:
                refreshPayLayout(TYPE_WX_PAY);
                break;
            case R.id.recharge_commit:
                commitRecharge();
                break;
        }
    }

    @Override
    public void onFail(String msg) {
        super.onFail(msg);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        showToast(msg);
    }

    @Override
    public void onSuccess(int requestCode, String code, String msg, Object obj) {
        // The dialog is closed before any branch below can start the next step, such as launching
        // Alipay.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        super.onSuccess(requestCode, code, msg, obj);
        switch (requestCode) {
            case 1068:
                if ("0".equals(code)) {//获取充值支持数据
                    RechargeBean bean = (RechargeBean) obj;
                    if (!TextUtils.isEmpty(bean.getBalance())) {
                        currentMoneyTv.setText("￥" + bean.getBalance());
                        try {
                            // If parsing fails, the text already shows the raw balance string
                            // while totalMoney keeps its earlier value.
                            totalMoney = Double.valueOf(bean.getBalance());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // This code only ever makes a layout visible and never hides one. Strings
                    // other than "weixin" and "alipay" are skipped.
                    payTypeList = bean.getPay_type();
                    if (!ListUtill.isEmpty(payTypeList)) {
                        for (String s : payTypeList) {
                            if (PAY_TYPE_WEIXIN.equals(s)) {
                                wxPayLayout.setVisibility(View.VISIBLE);
                            } else if (PAY_TYPE_ALI.equals(s)) {
                                zfbPayLayout.setVisibility(View.VISIBLE);
                                zfbPayLine.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                break;
            case 1069:
                if ("0".equals(code)) {
                    OnlinePayBean bean = (OnlinePayBean) obj;
                    // When alipayinfo is empty, nothing further happens: no pay screen opens and
                    // no toast is shown.
                    if (!TextUtils.isEmpty(bean.getAlipayinfo())) {
                        rechargeId = bean.getRecharge_id();
                        aliPay(bean.getAlipayinfo());
                    }
                } else {
                    showToast(msg);
                }
                break;
            case 1080:
                if ("0".equals(code)) {//请求微信校验数据
                    WXPayBean bean = (WXPayBean) obj;
                    // Unlike the Alipay branch, the bean is passed to wxPay without checking any
                    // of its fields.
                    rechargeId = bean.getRecharge_id();
                    wxPay(bean);
                } else {
                    showToast(msg);
                }
                break;
        }
    }

    /**
     * Must equal the action in the broadcast sent after a WeChat payment, or MyReceiver never
     * fires.
     */
    public static final String ACTION_WEIXIN_CODE = "com.dorrilor.mdshwxpay.bclient.ACTION_WEIXIN_CODE";

    public void wxCodeRegisterBroadcast() {
        // Any earlier receiver is removed first, so repeated calls never leave two receivers that
        // would each call paySuccess.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        mReceiver = new MyReceiver();
        // 只接收本应用 WXPayEntryActivity 发出的广播
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter(ACTION_WEIXIN_CODE));
    }

    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_WEIXIN_CODE.equals(intent.getAction())) {
                String durationStr = intent.getStringExtra("result");
                // Only the exact "success" value ends in paySuccess; any other result is ignored
                // without a message.
                if ("success".equals(durationStr)) {
                    //微信支付成功逻辑处理
                    showToast("微信充值成功");
                    paySuccess();
                }
            }
        }
    }

    /**
     * Copies the signed order fields from the server reply into a PayReq, and sendReq hands it to
     * WeChat. The outcome comes back later through MyReceiver, not as a return value.
     */
    public void wxPay(WXPayBean bean) {
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.packageValue = bean.getPackageValue();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getSign();
        msgApi.sendReq(req);
    }

}
