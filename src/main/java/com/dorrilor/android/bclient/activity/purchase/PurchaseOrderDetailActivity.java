/*
 * Loads one purchase order by id, then shows its status, log timeline, goods, amounts and contact
 * fields, plus a single action button chosen by the order's "1" flags. onCreate runs initArgs,
 * initView and then getData, and the detail reply arrives in onSuccess under request type 1056,
 * which stores the bean and calls setData. Cancel and confirm-receive go through a confirm dialog
 * into modifyOrderStatus (1058), paying goes through goPay (1067), and evaluating opens another
 * activity. A successful change sets isChanged and reloads the order, and on exit checkChange
 * reports RESULT_OK so the caller can refresh.
 */
package com.dorrilor.android.bclient.activity.purchase;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.activity.settle.SettleRechargeActivity;
import com.dorrilor.android.bclient.bean.purchase.PurchaseOrderDetailBean;
import com.dorrilor.android.bclient.bean.purchase.PurchaseOrderGoodsBean;
import com.dorrilor.android.bclient.bean.purchase.PurchaseOrderLogBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.utill.ListUtill;

import java.util.ArrayList;
import java.util.List;

public class PurchaseOrderDetailActivity extends BaseActivity {
    private TextView orderStatusTv;
    private LinearLayout logContainer;
    private LinearLayout goodsContainer;
    private TextView finalMoneyTv;
    private TextView payMoneyTv;
    private TextView idTv;
    private TextView nameTv;
    private TextView addTv;
    private TextView telTv;
    private TextView deliveryTimeTv;
    private TextView typeTv;
    private TextView remarkTv;
    private Button serviceBtn;
    private Button commitBtn;
    private PurchaseOrderDetailBean orderBean;
    private TextView receivedCodeView;

    private String orderId;

    /**
     * Remembers which action the user picked while the confirm dialog is open; modifyOrderStatus
     * reads it after confirmation, and 0 means none has been picked yet.
     */
    private int FLAG_STATUS = 0;
    private int FLAG_CANCEL = 100;
    private int FLAG_RECEIVE = 101;
    /**
     * These request codes tell apart the screens that return through onActivityResult.
     */
    private final int REQUEST_GO_EVALUATE_VIEW = 1000;
    private final int GO_RECHARGE_VIEW_REQUEST = 1001;

    /**
     * Set after a successful status change or payment, and only read on exit to decide whether to
     * return RESULT_OK.
     */
    private boolean isChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_order_detail);
        initArgs();
        initView();
        getData();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        // An empty bean lets commitOrder run before the detail has loaded: its flags compare
        // unequal to "1", so a tap then does nothing.
        orderBean = new PurchaseOrderDetailBean();
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(R.drawable.img_default, 0, "订单详情", "", View.INVISIBLE);
        orderStatusTv = (TextView) findViewById(R.id.orderStatusTv);
        logContainer = (LinearLayout) findViewById(R.id.logContainer);
        goodsContainer = (LinearLayout) findViewById(R.id.goodsContainer);
        finalMoneyTv = (TextView) findViewById(R.id.finalMoneyTv);
        payMoneyTv = (TextView) findViewById(R.id.payMoneyTv);
        idTv = (TextView) findViewById(R.id.idTv);
        nameTv = (TextView) findViewById(R.id.nameTv);
        addTv = (TextView) findViewById(R.id.addTv);
        telTv = (TextView) findViewById(R.id.telTv);
        deliveryTimeTv = (TextView) findViewById(R.id.deliveryTimeTv);
        typeTv = (TextView) findViewById(R.id.typeTv);
        remarkTv = (TextView) findViewById(R.id.remarkTv);
        serviceBtn = (Button) findViewById(R.id.serviceBtn);
        serviceBtn.setOnClickListener(this);
        commitBtn = (Button) findViewById(R.id.commitBtn);
        commitBtn.setOnClickListener(this);
        receivedCodeView = (TextView) findViewById(R.id.id_tv_received_code);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.serviceBtn:
                callService();
                break;
            case R.id.commitBtn:
                commitOrder();
                break;
            case R.id.title_left_img:
                checkChange();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        checkChange();
    }

    /**
     * If nothing changed, no result is set, so the caller receives the default cancelled result.
     */
    private void checkChange() {
        if (isChanged) {
            setResult(RESULT_OK);
        }
        myFinish();
    }

    /**
     * The flags are checked in the same priority as the button label in setData (cancel, receive,
     * pay, comment), so the action always matches the label. If both the cancel and pay flags are
     * "1", the button reads as cancel and cancels. With no flag set, the tap does nothing.
     */
    private void commitOrder() {
        if ("1".equals(orderBean.getIs_can_cancel_order())) {//取消订单
            // The flag must be set before the dialog opens, because the dialog's callback reads it
            // later.
            FLAG_STATUS = FLAG_CANCEL;
            showCommitOrderDialog("是否确定取消订单");
            return;
        }
        if ("1".equals(orderBean.getIs_can_confirm_receive())) {
            FLAG_STATUS = FLAG_RECEIVE;
            showCommitOrderDialog("是否确定已收货");
            return;
        }
        if ("1".equals(orderBean.getIs_can_pay())) {//确认支付
            goPay();
            return;
        }
        if ("1".equals(orderBean.getIs_can_comment())) {//去评价
            goEvaluateView();
            return;
        }
    }

    private void goEvaluateView() {
        Intent intent = new Intent(this, PurchaseOrderEvaluateActivity.class);
        intent.putExtra("orderId", orderId);
        startActivityForResult(intent, REQUEST_GO_EVALUATE_VIEW);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 确认支付
     */
    private void goPay() {
        // The progress dialog is closed again in onSuccess or onFail.
        progressDialog.show();
        GetParamsUtill params = new GetParamsUtill();
        params.addParam("store_id", checkLogin().getStore_id());
        params.addParam("order_id", orderId);
        // The reply comes back to onSuccess under type 1067, where a 10500 code leads to the
        // recharge prompt.
        netWorkUtill.requestString(params.getParams(), this, 1067, new Constant().purchasePayUrl, "采购订单确认支付返回结果");
    }

    private void callService() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Uri data = Uri.parse("tel:" + "4000000000");
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Used for the first load and again after every change, payment, evaluation or recharge, so
     * the screen always redraws from fresh server data.
     */
    private void getData() {
        progressDialog.show();
        GetParamsUtill params = new GetParamsUtill();
        params.addParam("store_id", checkLogin().getStore_id());
        params.addParam("order_id", orderId);
        netWorkUtill.requestObject(params.getParams(), this, 1056, new Constant().purchaseOrderDetailsUrl, "采购订单详情返回结果",
                PurchaseOrderDetailBean.class);
    }

    private void setData() {
        if (orderBean.getOrder_status() != null) {
            String status = orderBean.getOrder_status();
            if (!TextUtils.isEmpty(status)) {
                // A status of "Shipped" is shown as "(Shipped)"; an empty status leaves the
                // earlier text in place.
                orderStatusTv.setText("(" + status + ")");
            }
        }
        List<PurchaseOrderLogBean> logList = new ArrayList<PurchaseOrderLogBean>();
        // addAll needs a non-null list from the bean; copying it keeps the loop off the bean's own
        // list.
        logList.addAll(orderBean.getOrder_log());
        // The container is cleared only when new entries exist, so an empty log keeps whatever
        // rows were shown before.
        if (!ListUtill.isEmpty(logList)) {
            logContainer.removeAllViews();
            for (int i = 0; i < logList.size(); i++) {
                View logItem = LayoutInflater.from(this).inflate(R.layout.item_purchase_order_detail_log, null, false);
                LinearLayout viewFirst = (LinearLayout) logItem.findViewById(R.id.viewFirst);
                LinearLayout viewOther = (LinearLayout) logItem.findViewById(R.id.viewOther);
                TextView logTv = (TextView) logItem.findViewById(R.id.logTv);
                TextView timeTv = (TextView) logItem.findViewById(R.id.timeTv);
                logTv.setText(logList.get(i).getText());
                timeTv.setText(logList.get(i).getTime());
                logTv.setTextColor(getResources().getColor(R.color.black_light));
                timeTv.setTextColor(getResources().getColor(R.color.black_light));
                // The first log entry shows the viewFirst block and every later one shows
                // viewOther, so the top of the timeline is drawn differently.
                if (i == 0) {
                    viewFirst.setVisibility(View.VISIBLE);
                    viewOther.setVisibility(View.GONE);
                } else {
                    viewFirst.setVisibility(View.GONE);
                    viewOther.setVisibility(View.VISIBLE);
                }
                logContainer.addView(logItem);
            }
        }
        List<PurchaseOrderGoodsBean> goodsList = new ArrayList<PurchaseOrderGoodsBean>();
        // Like the log list, the goods list must be non-null, and an empty one leaves the earlier
        // rows on screen.
        goodsList.addAll(orderBean.getContent());
        if (!ListUtill.isEmpty(goodsList)) {
            goodsContainer.removeAllViews();
            for (PurchaseOrderGoodsBean goodsBean : goodsList) {
                View goodsItem = LayoutInflater.from(this).inflate(R.layout.item_purchase_order_detail_goods, null, false);
                TextView titleTv = (TextView) goodsItem.findViewById(R.id.titleTv);
                TextView countTv = (TextView) goodsItem.findViewById(R.id.countTv);
                TextView priceTv = (TextView) goodsItem.findViewById(R.id.priceTv);
                ImageView picIv = (ImageView) goodsItem.findViewById(R.id.picIv);
                titleTv.setText(goodsBean.getTitle());
                // A price of 12.5 and count of 3 show as "¥12.5" and "  x3".
                priceTv.setText("¥" + goodsBean.getPrice());
                countTv.setText("  x" + goodsBean.getCount());
                ImageLoader.getInstance().displayImage(goodsBean.getPic_url(), picIv);
                goodsContainer.addView(goodsItem);
            }
        }
        finalMoneyTv.setText("¥" + orderBean.getFinal_money());
        payMoneyTv.setText("¥" + orderBean.getMoney());
        idTv.setText(orderBean.getOrder_id());
        nameTv.setText(orderBean.getName());
        addTv.setText(orderBean.getAddress());
        telTv.setText(orderBean.getMobile());
        deliveryTimeTv.setText(orderBean.getDelivery_time());
        typeTv.setText(orderBean.getPay_type_txt());
        remarkTv.setText(orderBean.getBremark());
        if ("1".equals(orderBean.getIs_can_call_service())) {
            serviceBtn.setVisibility(View.VISIBLE);
        } else {
            serviceBtn.setVisibility(View.GONE);
        }
        // The first "1" flag in this order decides the label; the button is hidden only when none
        // is set.
        if ("1".equals(orderBean.getIs_can_cancel_order())) {//取消订单
            commitBtn.setVisibility(View.VISIBLE);
            commitBtn.setText("取消订单");
        } else if ("1".equals(orderBean.getIs_can_confirm_receive())) {
            commitBtn.setVisibility(View.VISIBLE);
            commitBtn.setText("确认收货");
        } else if ("1".equals(orderBean.getIs_can_pay())) {
            commitBtn.setVisibility(View.VISIBLE);
            commitBtn.setText("确认支付");
        } else if ("1".equals(orderBean.getIs_can_comment())) { // 评论按钮
            commitBtn.setVisibility(View.VISIBLE);
            commitBtn.setText("去评价");
        } else {
            commitBtn.setVisibility(View.GONE);
        }
        // 显示收货码
        String code = orderBean.getReceived_code();
        // An empty code leaves the view's existing text unchanged.
        if (!TextUtils.isEmpty(code)) {
            receivedCodeView.setText("收货码：" + code);
        }
    }

    /**
     * The status request is sent only from the positive button; the negative button just closes
     * the dialog.
     */
    private void showCommitOrderDialog(String msg) {
        AlertDialog d = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        modifyOrderStatus();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        d.show();
    }

    /**
     * The dialog comes from the inherited shared builder, and the recharge screen is opened for a
     * result so that coming back with RESULT_OK reloads the order.
     */
    private void goRechargeView() {
        globalDialogBuilder.setTitle("提示")
                .setMessage("余额不足，去充值")
                .setPositiveButton("去充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(SettleRechargeActivity.newIntent(PurchaseOrderDetailActivity.this),
                                GO_RECHARGE_VIEW_REQUEST);
                        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    /**
     * FLAG_RECEIVE sends "receive" and FLAG_CANCEL sends "cancel"; the reply is handled under type
     * 1058.
     */
    final void modifyOrderStatus() {
        String status = "";
        if (FLAG_STATUS == FLAG_RECEIVE) {
            status = "receive";
        } else if (FLAG_STATUS == FLAG_CANCEL) {
            status = "cancel";
        }
        progressDialog.show();
        GetParamsUtill params = new GetParamsUtill();
        params.addParam("store_id", checkLogin().getStore_id());
        params.addParam("order_id", orderId);
        params.addParam("status", status);
        netWorkUtill.requestString(params.getParams(), this, 1058, new Constant().purchaseOrderUpdateUrl, "修改采购订单状态返回结果");
    }

    @Override
    public void onSuccess(int requestType, String code, String message, Object datas) {
        // Dismissing before the type switch closes the progress dialog whatever the outcome.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onSuccess(requestType, code, message, datas);
        // requestType is the tag given when the request was sent: 1056 detail, 1058 status change,
        // 1067 payment.
        switch (requestType) {
            case 1056:
                // A code of "0" means success in every branch here; any other code shows the
                // server message.
                if ("0".equals(code)) {
                    // A null bean is skipped, so the previous order and contents stay on screen.
                    if (datas != null) {
                        orderBean = (PurchaseOrderDetailBean) datas;
                        setData();
                    }
                } else {
                    showToast(message);
                }
                break;
            case 1058:
                if ("0".equals(code)) {
                    // isChanged is set before the reload, so leaving while it is still running
                    // still reports the change.
                    isChanged = true;
                    getData();
                } else {
                    showToast(message);
                }
                break;
            case 1067:
                if ("0".equals(code)) {
                    isChanged = true;
                    getData();
                    showToast("支付成功");
                } else if ("10500".equals(code)) {
                    goRechargeView();
                } else {
                    showToast(message);
                }
                break;
        }
    }

    @Override
    public void onFail(String msg) {
        super.onFail(msg);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return reloads, so a cancelled evaluation or recharge leaves the screen
        // as it was.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_GO_EVALUATE_VIEW:
                    getData();
                    break;
                case GO_RECHARGE_VIEW_REQUEST:
                    // 从充值界面返回 重新获取采购详情
                    getData();
                    break;
            }
        }
    }
}
