/*
 * Confirm-order screen for a purchase: it shows the receiver, goods, totals and options, then
 * submits the order. initArgs must run before initView and setData. It reads the PurchaseOrderBean
 * passed in the intent and copies its goods, address, delivery times, pay times and red packets
 * into fields that the rest of the screen reads. Each option row opens a picker activity under its
 * own request code, and onActivityResult writes the chosen index or bean back and refreshes the
 * matching view. Confirming requires a delivery time, asks in a dialog, then sends the order with
 * commitOrder. The reply, tag 1054, opens the order detail, offers a recharge or shows the server
 * message.
 */
package com.dorrilor.android.bclient.activity.purchase;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.activity.settle.SettleRechargeActivity;
import com.dorrilor.android.bclient.bean.purchase.PurchaseOrderAddressBean;
import com.dorrilor.android.bclient.bean.purchase.PurchaseOrderBean;
import com.dorrilor.android.bclient.bean.purchase.PurchaseOrderBean.PurchaseOrderPayTimeBean;
import com.dorrilor.android.bclient.bean.purchase.PurchaseOrderGoodsBean;
import com.dorrilor.android.bclient.bean.purchase.PurchaseOrderIdBean;
import com.dorrilor.android.bclient.bean.settle.RedPacketBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.utill.ListUtill;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 采购 -- 确认订单 activity
 *
 */
public class PurchaseOrderActivity extends BaseActivity {

	/**
	 * Found and given this activity as its click listener in initView; onClick has no case for its
	 * id.
	 */
	private LinearLayout loadingView;

	/** 收货人姓名 */
	private TextView nameTv;
	/** 收货人电话 */
	private TextView telTv;
	/** 收货人地址 */
	private TextView addressTv;

	/** 总金额 */
	private TextView realMoneyTv;

	/** 订单商品列表 */
	private LinearLayout goodsContainer;

	/** 我的账户 */
	private TextView myInfoTv;

	/** 支付时间 */
	private TextView payTimeInfo;

	/** 送达时间 */
	private TextView deliveryTimeInfo;

	/** 红包 */
	private TextView bonusInfoTv;

	/** 运费 */
	private TextView fareInfoTv;

	/** 买家备注 */
	private TextView remarkTv;

	/**
	 * initArgs replaces this list with orderBean.getContent(), so it is the order's own goods
	 * list.
	 */
	private List<PurchaseOrderGoodsBean> buyGoodsList = new ArrayList<PurchaseOrderGoodsBean>();

	/**
	 * Index into deliveryTimeList. It stays -1 until a time is picked, and the confirm button
	 * refuses to submit while it is negative.
	 */
	private int deliveryTimeListPosition = -1;

	/** 送达时间列表映射 */
	private ArrayList<String> deliveryTimeList = new ArrayList<>();

	/** 选择支付时间的position */
	private int payTimeListPosition = 0;

	/** 付款时间列表映射 */
	private ArrayList<String> payTimeStringList = new ArrayList<>();

	/** 付款时间请求参数列表 */
	private ArrayList<PurchaseOrderPayTimeBean> payTimeList = new ArrayList<>();

	/** 红包列表 */
	private ArrayList<RedPacketBean> redPacketList = new ArrayList<>();

	/** 地址实例 */
	private PurchaseOrderAddressBean addressBean;

	/** 订单实例 */
	private PurchaseOrderBean orderBean;

	/** 选择的红包实例 */
	private RedPacketBean redPacketBean;

	/**
	 * The remark text last returned by the remark page, passed back to it as its starting text;
	 * the submitted "bremark" is read from remarkTv instead.
	 */
	private String remarkDes = "";

	/** 跳转到备注页面的请求码 */
	private final int GO_REMARK_VIEW_REQUEST = 2000;

	/**
	 * Each request code below matches one case in onActivityResult.
	 */
	private final int GO_ADDRESS_VIEW_REQUEST = 2001;

	private final int GO_DELIVERY_TIME_VIEW_REQUEST = 2003;

	private final int GO_PAY_TIME_VIEW_REQUEST = 2004;

	private final int GO_RECHARGE_VIEW_REQUEST = 2005;

	private final int GO_RED_PACKET_VIEW_REQUEST = 2006;

	/**
	 * Precondition: deliveryTimeListPosition must be 0 or more. The last character of the goods
	 * string (the trailing ':') is cut off; with no goods entry passing the filter it stays empty.
	 */
	final void commitOrder() {
		progressDialog.show();
		// 商品参数格式: 商品id-数量:商品id-数量
		StringBuffer allGoodsId = new StringBuffer();

		// Items priced "0" are left out, and an id already written as a pair is not added again.
		// Example: id 12 x3 and id 45 x1 give "12-3:45-1:", sent as "12-3:45-1".
		for (PurchaseOrderGoodsBean bean : buyGoodsList) {
			// The leading ":" makes the check match whole ids. With "12-3:" already written, id 2
			// searches for ":2-" in ":12-3:", does not find it, and is added.
			if (!"0".equals(bean.getPrice()) && !(":" + allGoodsId).contains(":" + bean.getProduct_id() + "-")) {
				allGoodsId.append(bean.getProduct_id()).append("-").append(bean.getCount()).append(":");
			}
		}
		GetParamsUtill getParamsUtill = new GetParamsUtill();
		getParamsUtill.addParam("store_id", checkLogin().getStore_id());
		getParamsUtill.addParam("pay_type", orderBean.getSupport_pay_type());
		// payTimeListPosition indexes orderBean's pay_time list directly; payTimeStringList was
		// built from the same list in the same order, so the indexes line up.
		getParamsUtill.addParam("pay_time", orderBean.getPay_time().get(payTimeListPosition).getType());
		// Sends the chosen delivery-time text itself, not its index.
		getParamsUtill.addParam("delivery_time", deliveryTimeList.get(deliveryTimeListPosition));

		getParamsUtill.addParam("bremark", remarkTv.getText().toString().trim());
		// Math.max keeps an empty buffer at substring(0, 0) rather than a negative end index.
		getParamsUtill.addParam("goods", allGoodsId.substring(0, Math.max(allGoodsId.length() - 1, 0)));
		// "packet_id" is only sent once a red packet has been picked.
		if (redPacketBean != null) {
			getParamsUtill.addParam("packet_id", redPacketBean.getId());
		}

		// The reply arrives in onSuccess under tag 1054.
		netWorkUtill.requestObject(getParamsUtill.getParams(), this, 1054,
				new Constant().purchaseCreateOrderUrl, "提交订单返回结果", PurchaseOrderIdBean.class);
	}

	/**
	 * 跳转到设置送达时间页面
	 */
	private void goChoseDeliveryTimeView() {
		// With no delivery times offered, tapping the row does nothing.
		if (!ListUtill.isEmpty(deliveryTimeList)) {
			Intent it = new Intent(this, PurchaseOrderDeliveryTimeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("deliveryTimeList", deliveryTimeList);
			it.putExtras(bundle);
			// Passes the current selection, which is -1 when nothing has been picked yet.
			it.putExtra("deliveryTimeListPosition", deliveryTimeListPosition);
			startActivityForResult(it, GO_DELIVERY_TIME_VIEW_REQUEST);
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		}
	}

	/**
	 * 跳转到设置支付时间的页面
	 */
	private void goChosePayTimeView() {
		Intent it = new Intent(this, PurchaseOrderPayTimeActivity.class);
		Bundle bundle = new Bundle();
		// The picker gets only the display texts; the index it returns is used for both the label
		// and the submitted pay_time type.
		bundle.putSerializable("payTimeList", payTimeStringList);
		it.putExtras(bundle);
		it.putExtra("payTimeListPosition", payTimeListPosition);
		startActivityForResult(it, GO_PAY_TIME_VIEW_REQUEST);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}

	/**
	 * 跳转到红包页面选择
	 */
	private void goChoseRedPacketView() {
		Intent it = new Intent(this, PurchaseRedPacketActivity.class);
		Bundle bundle = new Bundle();
		// No current choice is passed; the picker returns the chosen RedPacketBean itself.
		bundle.putSerializable("redPacketList", redPacketList);
		it.putExtras(bundle);
		startActivityForResult(it, GO_RED_PACKET_VIEW_REQUEST);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}

	/**
	 * 跳转到订单详情页
	 */
	private void goDetailView(PurchaseOrderIdBean purchaseOrderIdBean) {
		Intent it = new Intent(this, PurchaseOrderDetailActivity.class);
		it.putExtra("orderId", purchaseOrderIdBean.getOrder_id());
		startActivity(it);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		// The caller gets RESULT_OK, and this screen finishes so that back from the detail page
		// does not return to a submitted order.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 跳转到设置收货地址页面
	 */
	private void goEditAddressView() {
		Intent it = new Intent(this, PurchaseOrderAddressActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("addressBean", addressBean);
		it.putExtras(bundle);
		startActivityForResult(it, GO_ADDRESS_VIEW_REQUEST);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}

	/**
	 * 去往充值页面
	 */
	private void goRechargeView() {
		// Shown when a commit is answered with code "10500"; the recharge result is handled under
		// GO_RECHARGE_VIEW_REQUEST and updates the shown balance.
		globalDialogBuilder.setTitle("提示").setMessage("余额不足，去充值").setPositiveButton("去充值", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivityForResult(SettleRechargeActivity.newIntent(PurchaseOrderActivity.this), GO_RECHARGE_VIEW_REQUEST);
				PurchaseOrderActivity.this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			}
		}).setNegativeButton("取消", null).create().show();
	}

	/**
	 * 跳转到设置备注页面
	 */
	private void goRemarkView() {
		Intent it = new Intent(this, PurchaseOrderRemarkActivity.class);
		it.putExtra("remarkDes", remarkDes);
		startActivityForResult(it, GO_REMARK_VIEW_REQUEST);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		if (orderBean != null && orderBean.getAddress() != null) {
			nameTv.setText(orderBean.getAddress().getName());
			telTv.setText(orderBean.getAddress().getMobile());

			PurchaseOrderAddressBean bean = orderBean.getAddress();
			if (bean != null) {
				String provinceName = bean.getProvince();
				String cityName = bean.getCity();
				String districtName = bean.getDistrict();

				// 名称形如 "xx-名称" 时只取名称部分
				if (!TextUtils.isEmpty(provinceName) && provinceName.contains("-")) {
					// split("-")[1] keeps only the part after the first dash, so "01-North" shows
					// "North", while "a-b-c" shows just "b".
					provinceName = provinceName.split("-")[1];
				}
				if (!TextUtils.isEmpty(cityName) && cityName.contains("-")) {
					cityName = cityName.split("-")[1];
				}
				if (!TextUtils.isEmpty(districtName) && districtName.contains("-")) {
					districtName = districtName.split("-")[1];
				}
				addressTv.setText(provinceName + " " + cityName + " " + districtName + " " + orderBean.getAddress().getAddress());
			}
		}
		// Balance, fare and final total are shown as the strings orderBean holds, each with a ￥
		// prefix.
		myInfoTv.setText("￥" + orderBean.getBalance());

		fareInfoTv.setText("￥" + orderBean.getTransport_money());
		realMoneyTv.setText("￥" + orderBean.getFinal_money());

		// Clearing the text lets the hint show how many red packets are available until one is
		// picked.
		bonusInfoTv.setText("");
		bonusInfoTv.setHint(redPacketList.size() + "个红包可用");
		List<PurchaseOrderGoodsBean> orderList = new ArrayList<PurchaseOrderGoodsBean>();
		orderList.addAll(buyGoodsList);
		if (!ListUtill.isEmpty(orderList)) {
			// The rows are rebuilt only when there are goods; with an empty list the container
			// keeps whatever the layout holds.
			goodsContainer.removeAllViews();
			for (PurchaseOrderGoodsBean buyGoodsBean : orderList) {
				View view = LayoutInflater.from(this).inflate(R.layout.item_order_content, null, false);
				TextView titleTv = (TextView) view.findViewById(R.id.tv_order_detail_content_title);
				TextView countTv = (TextView) view.findViewById(R.id.tv_order_detail_content_count);
				TextView priceTv = (TextView) view.findViewById(R.id.tv_order_detail_content_price);
				ImageView picImage = (ImageView) view.findViewById(R.id.iv_order_detail_content_pic);
				titleTv.setText(buyGoodsBean.getTitle());
				priceTv.setText("¥" + buyGoodsBean.getPrice());
				countTv.setText("  x" + buyGoodsBean.getCount());
				// The picture is fetched by Universal Image Loader and shown in the row's
				// ImageView.
				ImageLoader.getInstance().displayImage(buyGoodsBean.getPic_url(), picImage);
				goodsContainer.addView(view);
			}
		}
	}

	/**
	 * 弹出付款对话框
	 */
	private void showCommitDialog() {
		// Pay type "2" asks to confirm submitting and any other type asks to confirm payment; both
		// buttons lead to the same commitOrder.
		String typeString = orderBean.getPay_time().get(payTimeListPosition).getType();
		String msg = "";
		if ("2".equals(typeString)) {
			msg = "是否确认提交";
		} else {
			msg = "是否确认付款";
		}

		new AlertDialog.Builder(this).setTitle("提示").setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				commitOrder();
			}
		}).setNegativeButton("取消", null).create().show();
	}

	@Override
	public void initArgs() {
		super.initArgs();
		// The starting intent must carry a serializable "orderBean" extra; every later field and
		// view reads from it.
		orderBean = (PurchaseOrderBean) PurchaseOrderActivity.this.getIntent().getExtras().getSerializable("orderBean");
		buyGoodsList = orderBean.getContent();
		addressBean = orderBean.getAddress();
		deliveryTimeList.addAll(orderBean.getDelivery_time());
		payTimeList.addAll(orderBean.getPay_time());

		// Builds the display texts in the same order as payTimeList, so one index selects both a
		// label and a type.
		Iterator<PurchaseOrderPayTimeBean> iterator = payTimeList.iterator();
		while (iterator.hasNext()) {
			PurchaseOrderPayTimeBean bean = iterator.next();

			payTimeStringList.add(bean.getText());
		}
		// The size of this list drives the red packet hint shown in setData.
		redPacketList.addAll(orderBean.getRed_packets());
	}

	@Override
	public void initView() {
		super.initView();
		initTitle(R.drawable.icon_back, 0, "确认订单", "", View.GONE);

		loadingView = (LinearLayout) findViewById(R.id.ll_loading_view);
		loadingView.setOnClickListener(this);

		findViewById(R.id.ll_purchase_order_info_address).setOnClickListener(PurchaseOrderActivity.this);

		nameTv = (TextView) findViewById(R.id.tv_confirm_purchase_order_name);
		telTv = (TextView) findViewById(R.id.tv_confirm_purchase_order_tel);
		addressTv = (TextView) findViewById(R.id.tv_confirm_purchase_order_address);

		realMoneyTv = (TextView) findViewById(R.id.tv_purchase_confirm_real_money);

		goodsContainer = (LinearLayout) findViewById(R.id.ll_confirm_purchase_order_goods_container);

		myInfoTv = (TextView) findViewById(R.id.tv_purchase_order_confirm_my_info);

		findViewById(R.id.rl_purchase_order_info_pay_time).setOnClickListener(PurchaseOrderActivity.this);
		payTimeInfo = (TextView) findViewById(R.id.tv_purchase_order_info_pay_time);

		findViewById(R.id.rl_purchase_order_info_delivery_time).setOnClickListener(PurchaseOrderActivity.this);
		deliveryTimeInfo = (TextView) findViewById(R.id.tv_purchase_order_info_delivery_time);

		findViewById(R.id.rl_purchase_order_info_bonus).setOnClickListener(PurchaseOrderActivity.this);
		bonusInfoTv = (TextView) findViewById(R.id.tv_purchase_order_info_bonus);

		findViewById(R.id.rl_purchase_order_info_fare).setOnClickListener(PurchaseOrderActivity.this);
		fareInfoTv = (TextView) findViewById(R.id.tv_purchase_order_info_fare);

		findViewById(R.id.rl_purchase_order_info_remark).setOnClickListener(PurchaseOrderActivity.this);
		remarkTv = (TextView) findViewById(R.id.tv_purchase_order_remark);

		findViewById(R.id.ll_purchase_merchandise_inventory_confirm).setOnClickListener(PurchaseOrderActivity.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case GO_REMARK_VIEW_REQUEST:// 备注
			if (resultCode == RESULT_OK) {
				// The remark is shown right away and kept in remarkDes for the next visit to the
				// remark page.
				remarkDes = data.getStringExtra("remarkString");
				remarkTv.setText(remarkDes);
			}
			break;
		case GO_ADDRESS_VIEW_REQUEST:// 地址
			if (resultCode == RESULT_OK) {
				addressBean = (PurchaseOrderAddressBean) data.getSerializableExtra("addressBean");
				if (addressBean != null) {
					nameTv.setText(addressBean.getName());
					telTv.setText(addressBean.getMobile());
					// The new address is also stored in orderBean, so the bean stays in step with
					// the shown address.
					orderBean.setAddress(addressBean);

					String provinceName = addressBean.getProvince();
					String cityName = addressBean.getCity();
					String districtName = addressBean.getDistrict();

					if (!TextUtils.isEmpty(provinceName) && provinceName.contains("-")) {
						provinceName = provinceName.split("-")[1];
					}
					if (!TextUtils.isEmpty(cityName) && cityName.contains("-")) {
						cityName = cityName.split("-")[1];
					}
					if (!TextUtils.isEmpty(districtName) && districtName.contains("-")) {
						districtName = districtName.split("-")[1];
					}

					addressTv.setText(provinceName + " " + cityName + " " + districtName + " " + addressBean.getAddress());
				}
			}
			break;
		case GO_DELIVERY_TIME_VIEW_REQUEST:// 送达时间
			if (resultCode == RESULT_OK) {
				// A missing extra yields -1, which leaves the label unchanged and keeps the
				// confirm guard active.
				deliveryTimeListPosition = data.getIntExtra("deliveryTimeListPosition", -1);
				if (deliveryTimeListPosition >= 0) {
					deliveryTimeInfo.setText(deliveryTimeList.get(deliveryTimeListPosition));
				}
			}
			break;
		case GO_PAY_TIME_VIEW_REQUEST:// 支付时间
			if (resultCode == RESULT_OK) {
				// The same index is later used by commitOrder and showCommitDialog to read
				// orderBean's pay_time type.
				payTimeListPosition = data.getIntExtra("payTimeListPosition", -1);
				payTimeInfo.setText(payTimeStringList.get(payTimeListPosition));
			}
			break;
		case GO_RECHARGE_VIEW_REQUEST:// 充值
			if (resultCode == RESULT_OK) {
				// A returned amount of 0 leaves the shown balance unchanged.
				double money = data.getDoubleExtra("money", 0);
				if (money != 0) {
					myInfoTv.setText("￥" + money);
				}
			}
			break;
		case GO_RED_PACKET_VIEW_REQUEST:// 红包选择
			if (resultCode == RESULT_OK) {
				redPacketBean = (RedPacketBean) data.getSerializableExtra("redPacketBean");
				if (redPacketBean.getMoney() != null && !TextUtils.isEmpty(redPacketBean.getMoney())) {
					bonusInfoTv.setText("￥" + redPacketBean.getMoney());

					String finalMoneyString = orderBean.getFinal_money();
					if (!TextUtils.isEmpty(finalMoneyString)) {
						// The shown total is final_money minus the packet amount with two decimals,
						// e.g. "100.5" minus "10" shows ￥90.50. orderBean is not changed, so picking
						// another packet subtracts from the original total again.
						double realMoney = Double.valueOf(finalMoneyString) - Double.valueOf(redPacketBean.getMoney());
						realMoneyTv.setText("￥" + String.format("%.2f", realMoney));
					}
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The back key takes the same exit path as the title back button.
		myFinish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_img:
			myFinish();
			break;
		case R.id.ll_purchase_order_info_address:
			goEditAddressView();
			break;
		case R.id.rl_purchase_order_info_pay_time:
			goChosePayTimeView();
			break;
		case R.id.rl_purchase_order_info_delivery_time:
			goChoseDeliveryTimeView();
			break;
		case R.id.rl_purchase_order_info_bonus:
			goChoseRedPacketView();
			break;
		case R.id.rl_purchase_order_info_remark:// 跳转到备注页面
			goRemarkView();
			break;
		case R.id.ll_purchase_merchandise_inventory_confirm:// 确认下单
			// Submitting needs a delivery time because commitOrder reads deliveryTimeList at this
			// index.
			if (deliveryTimeListPosition < 0) {
				showToast("请选择送达时间");
				break;
			}
			showCommitDialog();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_purchase_order);
		initArgs();
		initView();
		// setData comes last because it fills the views found in initView with the fields filled
		// in initArgs.
		setData();
	}

	@Override
	public void onFail(String errorMsg) {
		super.onFail(errorMsg);
		// A failed commit only closes the dialog, and the screen stays as it was for another try.
		progressDialog.dismiss();
	}

	@Override
	public void onSuccess(int requestTag, String code, String message, Object data) {
		// The dialog is closed before the tag check, so every reply ends the loading state.
		progressDialog.dismiss();
		super.onSuccess(requestTag, code, message, data);
		// 确认下单返回
		if (requestTag == 1054) {
			if (code.equals("0")) {
				PurchaseOrderIdBean purchaseOrderIdBean = (PurchaseOrderIdBean) data;
				goDetailView(purchaseOrderIdBean);
			} else if ("10500".equals(code)) {
				goRechargeView();
			} else {
				showToast(message);
			}
		}

	}

}
