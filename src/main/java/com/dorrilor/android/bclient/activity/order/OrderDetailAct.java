/*
 * Shows one order's details and lets the user move it through its statuses or cancel it. onCreate
 * runs initArgs, initView and then getData, which sends request 1002 with the "id" extra.
 * onSuccess routes 1002 replies to presentData through the loaded bean, and routes 1005
 * status-change replies to a handler that calls getData again. presentData sets the button text,
 * colours and visibility from the status string. The confirm and cancel buttons open dialogs that
 * end in modifyStatus, or open OrderCancelAct with request code 10001. A pull-down refresh also
 * calls getData.
 */
package com.dorrilor.android.bclient.activity.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.ImageShowBitAct;
import com.dorrilor.android.bclient.activity.base.PhotoBaseActivity;
import com.dorrilor.android.bclient.adapter.ActOrderDetailGoodsAdapter;
import com.dorrilor.android.bclient.bean.order.OrderDetailBean;
import com.dorrilor.android.bclient.bean.order.OrderDetailBean.Content;
import com.dorrilor.android.bclient.bean.order.OrderDetailBean.Log;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.utill.ListUtill;
import com.dorrilor.android.bclient.utill.StringUtill;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情页
 */
public class OrderDetailAct extends PhotoBaseActivity {
	/**
	 * Stays null until the first detail request succeeds; the confirm, cancel and status handlers
	 * dereference it, so they must only run after the order has loaded. The phone handler checks it.
	 */
	private OrderDetailBean orderDetailBean;

	private ListView lv;// 商品列表
	private ActOrderDetailGoodsAdapter goodsAdapter;
	private LinearLayout goodsContainer, logsContainer;// 存放商品列表和日志列表

	private PullToRefreshScrollView scrollView;
	private ImageView backIv, goodsIcon;
	private Button confirmOrderBtn, cancelBtn;// 确认 取消按钮
	private Button telBtn, receiptCodeBtn;// 电话和收货确认码
	private List<String> tempList;

	private TextView orderStatusTv, orderdeliveryTv;// 订单状态 配送时间
	private RelativeLayout cancelOrderLayout;

	private TextView user_nameTv, telTv, addressTv, addTimeTv, totalMoneyTv,
			discountMoneyTv, remarkTv, needCheckTv,
			payStatusTv, payTypeTv, reasonTv;
	private View LoadingView, bottomView, addressLine;
	private LinearLayout addressLayout, reasonLayout, reasonLineView;

	/**
	 * Order id read from the "id" extra in initArgs and sent as the "id" parameter of every detail
	 * request.
	 */
	private String id;
	private String pic_url;
	private PullToRefreshBase.OnRefreshListener2<ScrollView> refreshListener;

	private void makePhoneCall() {
		// A mobile number containing "*" is masked and cannot be dialled, so the tap does nothing,
		// as it does before an order has loaded. presentData disables telBtn with the same check.
		if (orderDetailBean != null && !orderDetailBean.getMobile().contains("*")) {
			Intent intent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + orderDetailBean.getMobile());
			intent.setData(data);
			startActivity(intent);
		}
	}

	/**
	 * Written by the confirm-code dialog just before modifyStatus(9) reads it; it is sent only
	 * with status 9.
	 */
	String confirmCode;

	private void showConfirmCodeDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_comfirm_code, null, false);

		final EditText text = (EditText) view
				.findViewById(R.id.edit_confirm_code);
		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT < 13)
			builder = new AlertDialog.Builder(this);
		else {
			builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		}
		builder.setTitle("提示").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The trimmed text is submitted as entered, even when empty, and status 9
						// is requested at once.
						confirmCode = text.getText().toString().trim();
						modifyStatus(9);
					}
				}).setNegativeButton("取消", null).create().show();
	}

	/**
	 * On errno "0" the reply replaces any earlier bean and the whole screen is redrawn. On any
	 * other errno the earlier bean and screen stay as they were.
	 */
	public void dealWhithGetOrderDetailResult(String errno, String errmsg,
			Object data) {
		if (errno.equals("0")) {
			orderDetailBean = (OrderDetailBean) data;
			presentData();
		} else
			showToast(errmsg);
	}

	/**
	 * Both branches reload the detail, so the screen shows the server's current status whether or
	 * not the change was accepted. RESULT_OK is set only on success, which tells the calling
	 * screen that the order changed.
	 */
	public void dealWhithModifyOrderStatusResult(String errno, String errmsg,
			Object data) {
		if (errno.equals("0")) {
			showToast("修改订单状态成功");
			setResult(RESULT_OK);
			getData();
		} else {
			showToast(errmsg);
			getData();
		}
	}

	/**
	 * 获取订单详情
	 */
	public void getData() {
		// onSuccess and onFail both dismiss this dialog; 1002 is the request code that onSuccess
		// routes to dealWhithGetOrderDetailResult.
		progressDialog.show();

		GetParamsUtill getParamsUtill = new GetParamsUtill();

		getParamsUtill.addParam("id", id);

		netWorkUtill.requestObject(getParamsUtill.getParams(),
				OrderDetailAct.this, 1002, new Constant().orderInfoUrl,
				"获得订单详情返回结果", OrderDetailBean.class);
	}

	public void goCancelView() {
		Intent intent = new Intent(this, OrderCancelAct.class);
		intent.putExtra("id", orderDetailBean.getId());

		// The reply comes back through onActivityResult under request code 10001.
		startActivityForResult(intent, 10001);
	}

	@Override
	public void initArgs() {
		super.initArgs();
		tempList = new ArrayList<String>();
		id = getIntent().getStringExtra("id");
		refreshListener = new MyRefreshListener();
		// The adapter passes the tapped goods item as an Object; it is cast to Content and its big
		// picture is opened in ImageShowBitAct.
		goodsAdapter = new ActOrderDetailGoodsAdapter(this,
				new MyOnItemClickListener() {
					@Override
					public void onItemClick(Object obj) { // 查看大图
						Content content = (Content) obj;
						showBigImage(content);
					}
				});

	}

	@Override
	public void initView() {
		super.initView();
		bottomView = findViewById(R.id.linearlayout_bottom);
		payTypeTv = (TextView) findViewById(R.id.tv_pay_type_order);

		confirmOrderBtn = (Button) findViewById(R.id.btn_confirm_order);
		cancelBtn = (Button) findViewById(R.id.btn_cancel_order);
		confirmOrderBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("订单详情");
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
		// The proxy is requested for the start (pull-down) layout only, so only the header labels
		// and typeface are set here.
		scrollView.getLoadingLayoutProxy(true, false)
				.setPullLabel("下拉刷新");
		scrollView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"松开开始刷新");
		scrollView.getLoadingLayoutProxy(true, false).setTextTypeface(
				Typeface.DEFAULT);

		scrollView.setOnRefreshListener(refreshListener);

		backIv = (ImageView) findViewById(R.id.iv_common_back);
		backIv.setImageResource(R.drawable.back);
		backIv.setOnClickListener(this);

		user_nameTv = (TextView) findViewById(R.id.user_name);
		telTv = (TextView) findViewById(R.id.user_tel);
		telTv.setOnClickListener(this);
		telBtn = (Button) findViewById(R.id.btn_tel);
		telBtn.setOnClickListener(this);

		addressLayout = (LinearLayout) findViewById(R.id.layout_address);
		addressLine = findViewById(R.id.view_line_address);
		addressTv = (TextView) findViewById(R.id.tv_address);
		addTimeTv = (TextView) findViewById(R.id.tv_add_order_time);
		totalMoneyTv = (TextView) findViewById(R.id.tv_total_money_order);
		discountMoneyTv = (TextView) findViewById(R.id.tv_discount_money_order);
		remarkTv = (TextView) findViewById(R.id.tv_remark);
		orderStatusTv = (TextView) findViewById(R.id.tv_order_status);
		orderdeliveryTv = (TextView) findViewById(R.id.tv_order_delivery);
		payStatusTv = (TextView) findViewById(R.id.tv_pay_status);
		needCheckTv = (TextView) findViewById(R.id.tv_need_check);
		logsContainer = (LinearLayout) findViewById(R.id.layout_order_log_container);
		lv = (ListView) findViewById(R.id.lv_order_detail);
		cancelOrderLayout = (RelativeLayout) findViewById(R.id.layout_cancel_order);
		// Shown until the first load; presentData hides it unless the status is "1" or "5".
		cancelOrderLayout.setVisibility(View.VISIBLE);
		receiptCodeBtn = (Button) findViewById(R.id.btn_order_confirm_receipt);
		receiptCodeBtn.setOnClickListener(this);

		reasonLayout = (LinearLayout) findViewById(R.id.layout_cancel_reason);
		reasonLineView = (LinearLayout) findViewById(R.id.line_cancel_reason);
		reasonTv = (TextView) findViewById(R.id.tv_cancel_reason);

	}

	/**
	 * Needs orderDetailBean to be loaded, because the order id is taken from it. The status is
	 * sent as a decimal string, for example 5 becomes "5". The reply arrives as request 1005.
	 */
	public void modifyStatus(int status) {
		progressDialog.show();
		GetParamsUtill getParamsUtill = new GetParamsUtill();

		getParamsUtill.addParam("id", orderDetailBean.getId());
		getParamsUtill.addParam("status", status + "");
		if (status == 9) {
			getParamsUtill.addParam("confirm_code", confirmCode);
		}

		netWorkUtill.requestString(getParamsUtill.getParams(),
				OrderDetailAct.this, 1005, new Constant().orderOperationUrl,
				"更改订单状态返回结果");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from OrderCancelAct closes this screen, passing RESULT_OK on to
		// the caller; other results leave the screen open.
		if (requestCode == 10001 && resultCode == RESULT_OK) {// 返回成功
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		myFinish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_tel:
			AVAnalytics.onEvent(this, "event_order_detail_phone_btn_click");
			makePhoneCall();
			break;
		case R.id.user_tel:
			AVAnalytics.onEvent(this, "event_order_detail_phone_num_click");
			makePhoneCall();
			break;
		case R.id.iv_common_back:
			myFinish();
			break;
		case R.id.btn_confirm_order:
			// Status "1" requests status 5 and status "5" requests status 6. Other statuses do
			// nothing here, and presentData disables the button for them.
			String status = orderDetailBean.getStatus();
			if (status.equals("1")) {
				showConfirmDialog(5);
			} else if (status.equals("5")) {
				showConfirmDialog(6);
			}
			break;
		case R.id.btn_cancel_order:
			// 只有5--确认送货的时候才需要询问用户
			if (orderDetailBean.getStatus().equals("5"))
				showCancelConfirmDialog();
			else
				goCancelView();
			break;
		case R.id.btn_order_confirm_receipt:
			showConfirmCodeDialog();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_detail);

		initArgs();
		initView();
		getData();
	}

	@Override
	public void onFail(String errmsg) {
		// A network failure hides the action bar; onSuccess shows it again once an order is at
		// hand.
		bottomView.setVisibility(View.GONE);
		progressDialog.dismiss();
		super.onFail(errmsg);
		stopRefresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AVAnalytics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AVAnalytics.onResume(this);
	}

	@Override
	public void onSuccess(int reqCode, String errno, String errmsg, Object data) {
		// Refresh and progress are stopped before dispatch. The bar becomes visible for any
		// response once an order is at hand: a failed first load leaves it hidden.
		stopRefresh();
		progressDialog.dismiss();
		if (orderDetailBean != null || "0".equals(errno))
			bottomView.setVisibility(View.VISIBLE);

		super.onSuccess(reqCode, errno, errmsg, data);
		switch (reqCode) {
		case 1002:
			dealWhithGetOrderDetailResult(errno, errmsg, data);
			break;
		case 1005:
			dealWhithModifyOrderStatusResult(errno, errmsg, data);
			break;
		default:
			break;
		}
	}

	/**
	 * The status string picks the layout. "1" and "5" show the cancel controls and enable the
	 * confirm button. For example, "5" with need_check 1 gives an orange 确认送货 button and shows the
	 * receipt-code button. Any other status hides cancel and receipt controls and disables the
	 * confirm button.
	 */
	public void presentData() {

		String status = orderDetailBean.getStatus();

		// 待接单或待送货
		if ("1".equals(status) || "5".equals(status)) {
			cancelOrderLayout.setVisibility(View.VISIBLE);
			cancelBtn.setVisibility(View.VISIBLE);
			confirmOrderBtn.setEnabled(true);
			if (status.equals("1")) {
				confirmOrderBtn.setText("确认接单");
				confirmOrderBtn.setBackgroundResource(R.drawable.selector_common_blue_bg);
				receiptCodeBtn.setVisibility(View.GONE);
			} else if (status.equals("5")) {
				confirmOrderBtn.setText("确认送货");
				confirmOrderBtn.setBackgroundResource(R.drawable.selector_common_orange_bg);

				if (orderDetailBean.getNeed_check() == 1) {// 需要确认码
					receiptCodeBtn.setVisibility(View.VISIBLE);
				} else {
					receiptCodeBtn.setVisibility(View.GONE);
				}
			}
		}
		// 不需要加取消按钮
		else {
			cancelOrderLayout.setVisibility(View.GONE);
			cancelBtn.setVisibility(View.GONE);
			receiptCodeBtn.setVisibility(View.GONE);
			confirmOrderBtn.setEnabled(false);
			// A status outside "6", "9" and "3" disables the button but leaves its text from the
			// previous render.
			if ("6".equals(status)) {
				// A null count_down is treated like an empty one, so the label falls back to the
				// text without a countdown.
				String countNum = "";
				if (orderDetailBean.getCount_down() != null)
					countNum = orderDetailBean.getCount_down();
				if (!TextUtils.isEmpty(countNum)) {
					confirmOrderBtn.setText("等待用户确认\n" + countNum + " 自动完成");
				} else {
					confirmOrderBtn.setText("等待用户确认");
				}
			} else if ("9".equals(status)) {
				confirmOrderBtn.setText("订单已经完成");
			} else if ("3".equals(status)) {
				confirmOrderBtn.setText("订单已经取消");
			}
		}

		user_nameTv.setText(orderDetailBean.getName());

		telTv.setText(orderDetailBean.getMobile());
		telTv.setTextColor(getResources().getColor(R.color.blue_text));
		telTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
		telTv.getPaint().setAntiAlias(true);// 抗锯齿
		// This uses the same "*" mask check as makePhoneCall, so a masked number cannot be dialled
		// from the button.
		telBtn.setEnabled(!orderDetailBean.getMobile().contains("*"));

		if (!TextUtils.isEmpty(orderDetailBean.getAddress())) {
			addressTv.setText(orderDetailBean.getAddress());
			addressLayout.setVisibility(View.VISIBLE);
			addressLine.setVisibility(View.VISIBLE);
		} else {
			addressLayout.setVisibility(View.GONE);
			addressLine.setVisibility(View.GONE);
		}

		addTimeTv.setText(orderDetailBean.getAdd_time());

		totalMoneyTv.setText("￥" + orderDetailBean.getMoney());
		discountMoneyTv.setText("￥" + orderDetailBean.getDiscount_money());
		remarkTv.setText(orderDetailBean.getRemark());
		payStatusTv.setText(orderDetailBean.getPay_status());
		orderStatusTv.setText(orderDetailBean.getOrder_status());// 订单状态

		payTypeTv.setText(orderDetailBean.getPay_type());
		orderdeliveryTv.setText(orderDetailBean.getUser_deliver_time());

		needCheckTv.setVisibility(orderDetailBean.getNeed_check() == 1 ? View.VISIBLE
				: View.GONE);
		List<Content> goods = orderDetailBean.getContent();
		List<Log> logs = orderDetailBean.getLogs();

		// The adapter is set again on every render before its items are replaced with the freshly
		// loaded goods.
		lv.setAdapter(goodsAdapter);
		goodsAdapter.setItems(goods);

		// An empty or missing cancel reason hides both the reason row and its divider.
		if (orderDetailBean.getCancel_reason() != null
				&& !TextUtils.isEmpty(orderDetailBean.getCancel_reason())) {
			reasonTv.setText(orderDetailBean.getCancel_reason());
			reasonLayout.setVisibility(View.VISIBLE);
			reasonLineView.setVisibility(View.VISIBLE);
		} else {
			reasonLayout.setVisibility(View.GONE);
			reasonLineView.setVisibility(View.GONE);
		}

		if (!ListUtill.isEmpty(logs)) {
			// The old log rows are cleared before new ones are inflated, so a refresh does not
			// show duplicate rows. When the new list is empty this branch is skipped.
			logsContainer.removeAllViews();
			for (Log log : logs) {
				View view = LayoutInflater.from(OrderDetailAct.this).inflate(
						R.layout.item_log, null, false);
				TextView nameTv = (TextView) view
						.findViewById(R.id.tv_log_name);
				TextView timeTv = (TextView) view
						.findViewById(R.id.tv_log_time);
				nameTv.setText(log.getText());
				timeTv.setText(log.getAdd_time());
				logsContainer.addView(view);
			}
		}

	}

	public void showBigImage(Content content) {
		Intent intent = new Intent(this, ImageShowBitAct.class);
		intent.putExtra("pic_url", content.getBig_pic());
		startActivity(intent);
	}

	/**
	 * This dialog has no negative button. Confirming without ticking the checkbox only shows a
	 * long toast and closes the dialog; the cancel screen opens only when the box is ticked.
	 */
	public void showCancelConfirmDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_cancel_order, null, false);
		final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT < 13)
			builder = new AlertDialog.Builder(this);
		else
			builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);

		builder.setTitle("提示").setView(view).setMessage("是否与用户进行了电话联系？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (checkBox.isChecked()) {
							goCancelView();
						}
						// 必须拨打电话
						else
							showLongToast("由于您已经确认接单，取消订单操作之前请与用户电话联系");
					}
				}).create().show();
	}

	/**
	 * Status 5 picks one of three acceptance texts. For example, is_cash 1 with user_deliver_time
	 * "18:00" includes that time; a cash order whose time is empty or "0" omits it; is_cash other
	 * than 1 gets the non-cash text. Any other status gets the completion text. The shared
	 * globalDialogBuilder has its title, message and buttons reset on each call.
	 */
	public void showConfirmDialog(final int status) {
		String msg;
		if (status == 5) {
			if (orderDetailBean.getIs_cash() == 1) {
				if (!StringUtill.isEmpty(orderDetailBean.getUser_deliver_time())
						&& !"0".equals(orderDetailBean.getUser_deliver_time())) {

					msg = "此单为【货到付款】，送货时间为"
							+ orderDetailBean.getUser_deliver_time()
							+ "。不要忘记在配送成功时收取现金呦。并再次回来点击【完成该订单】。确定接单并开始配送吗？";
				} else {
					msg = "您将进行接受订单并开始【配送】的操作，此单为【货到付款】。不要忘记在配送成功时收取现金呦。并再次回来点击【完成该订单】，确定接单并开始配送吗？";
				}
			} else {
				msg = "您将进行接受订单并开始【配送】的操作，为保证钱款及时到账，请您务必在配送成功后再次进入此页面点击【完成该订单】，确定要接单并开始配送吗？";
			}
		} else {
			msg = "您将进行【完成】该订单的操作，为保证信息安全性，接受订单和完成订单的间隔不能小于1分钟，确定该订单已配送成功并要完成吗？";
		}
		globalDialogBuilder.setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						modifyStatus(status);
					}
				}).setNegativeButton("取消", null).create().show();

	}

	/**
	 * onRefreshComplete is called only while a refresh is in progress. Both onSuccess and onFail
	 * call this method, so a request started from the progress dialog alone leaves the header
	 * untouched.
	 */
	public void stopRefresh() {
		if (scrollView.isRefreshing()) {
			scrollView.onRefreshComplete();
		}
	}

	/**
	 * Only pull-down reloads the order; a pull-up does nothing.
	 */
	private class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			getData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		}
	}
}
