/*
 * Screen for cancelling an order. It loads the store's cancellation reasons, shows each one as a
 * checkbox and sends a status change with a remark. onCreate builds the view, then getData
 * requests the reasons. onSuccess checks the request tag: tag 1060 builds the checkboxes, and tag
 * 1005 handles the cancel result. Tapping OK reads the remark and checks that there is input.
 * showCancelDialog then puts the checked reasons in front of the remark, and cancel sends it. The
 * remark field and checkedStringList are shared between these steps.
 */
package com.dorrilor.android.bclient.activity.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.avos.avoscloud.AVAnalytics;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.bean.order.OrderCancelReasonBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.utill.ListUtill;
import com.dorrilor.android.bclient.utill.StringUtill;

import java.util.ArrayList;
import java.util.List;

public class OrderCancelAct extends BaseActivity {
	
	/**
	 * Set from the trimmed text on each OK tap, so a reason prefix added on an earlier tap is
	 * replaced rather than stacked.
	 */
	private String remark;
	
	private EditText remarkEdit;
	private LinearLayout cbContainer;
	private List<String> cbStringList = new ArrayList<String>();
	/**
	 * Holds the text of each checked reason in the order it was checked; the checkbox listeners
	 * keep it in sync.
	 */
	List<String> checkedStringList = new ArrayList<String>();
	
	
	/**
	 * 请求订单的取消原因
	 */
	private void getData(){
		progressDialog.show();
		GetParamsUtill requestParams = new GetParamsUtill();
		requestParams.addParam("store_id", checkLogin().getStore_id());
		// Tag 1060 sends the reply to the reason branch of onSuccess, which casts the parsed bean
		// to OrderCancelReasonBean.
		netWorkUtill.requestObject(requestParams.getParams(), this, 1060, new Constant().cancelOrderUrl, "取消原因多选返回结果", OrderCancelReasonBean.class);
	}
	
	/**
	 * 订单取消
	 */
	public void cancel(){
		AVAnalytics.onEvent(this,"event_order_cancel_confirm_btn_click");
		progressDialog.show();
		GetParamsUtill requestParams = new GetParamsUtill();
		// The order id comes from the "id" intent extra and is sent with the fixed status "4".
		requestParams.addParam("id", getIntent().getStringExtra("id"));
		requestParams.addParam("status", "4");
		requestParams.addParam("remark",remark);
		netWorkUtill.requestString(requestParams.getParams(), this, 1005, new Constant().orderOperationUrl, "更改订单状态返回结果");
	}
	
	@Override
	public void initView() {
		super.initView();
		initTitle(R.drawable.fanhui, 0, "取消订单", "", View.INVISIBLE);
		cbContainer = (LinearLayout) findViewById(R.id.ll_container);
		remarkEdit = (EditText) findViewById(R.id.edit_remark);
		findViewById(R.id.tv_ok).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_ok:
			remark = remarkEdit.getText().toString().trim();
			// Either typed text or at least one checked reason is enough; only when both are empty
			// does the toast appear.
			if(StringUtill.isEmpty(remark) && ListUtill.isEmpty(checkedStringList)){
				showToast("请输入取消原因");
			}else{
				showCancelDialog();
			}
			break;
		case R.id.title_left_img:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_cancel);
		initArgs();
		initView();
		
		getData();
	}
	
	@Override
	public void onFail(String errorMessage) {
		// The guard means the dialog is only dismissed while it is showing.
		if(progressDialog.isShowing())progressDialog.dismiss();
		super.onFail(errorMessage);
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
	public void onSuccess(int tag, String status, String message, Object bean) {
		super.onSuccess(tag, status, message, bean);
		// The dialog is dismissed first, for both request tags.
		progressDialog.dismiss();
		if (tag == 1005) {
			if ("0".equals(status)) {
				showToast("更改成功");
				setResult(RESULT_OK);
				finish();
			} else {
				showToast(message);
			}
		}else if(tag == 1060){
			if ("0".equals(status)) {
				OrderCancelReasonBean mBean =  (OrderCancelReasonBean) bean;
				cbStringList = mBean.getRows();
				if(!ListUtill.isEmpty(cbStringList)){
					// Clears earlier checkboxes so that reloading the reasons does not show them
					// twice.
					cbContainer.removeAllViews();
					for (String cb : cbStringList) {
						View view = LayoutInflater.from(this).inflate(R.layout.item_order_cancel, null, false);
						CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
						checkBox.setText(cb);
						checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								String text = buttonView.getText().toString();
								if(isChecked){
									checkedStringList.add(text);
								}else if(checkedStringList.contains(text)){
										checkedStringList.remove(text);
								}
							}
						});
						cbContainer.addView(view);
					}
				}
			} else {
				showToast(message);
			}
		}

	}
	
	
	/**
	 * 取消订单：将选中的原因拼接到备注前面后提交
	 */
	public void showCancelDialog() {
		StringBuffer sb = new StringBuffer();
		if(!ListUtill.isEmpty(checkedStringList)){
			for (String mString : checkedStringList) {
				sb.append(mString).append(",");
			}
			// Example: reasons "A" and "B" are checked and the remark is "late", so sb is "A,B,"
			// and the remark becomes "A,B,late". A single empty reason gives "," with length 1, so
			// nothing is added.
			if(sb.length()>1){
				remark = sb.toString() + remark ;
			}
		}
		// The request is sent with whatever remark results, even if no prefix was added.
		cancel();
	}
	
	
}
