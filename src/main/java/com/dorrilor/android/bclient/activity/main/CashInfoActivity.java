/*
 * Collects the user's name, ID card number, bank card number and branch name for settlement.
 * Leaving the card field triggers a bank lookup (request 10034) whose result fills info and the
 * bank label; save requires all four fields and a non-null info, asks for confirmation, then
 * submits (request 10035). onSuccess routes both replies by request code, and a successful submit
 * stores the returned user data and opens either the main screen or a checkout web page before
 * finishing.
 */
package com.dorrilor.android.bclient.activity.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.application.BApplication;
import com.dorrilor.android.bclient.bean.regist.BankInfo;
import com.dorrilor.android.bclient.bean.regist.BaseUserBean;
import com.dorrilor.android.bclient.bean.regist.StaticInfo;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.utill.ACache;
import com.dorrilor.android.bclient.utill.EditTextUtil;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;
import com.dorrilor.android.bclient.utill.StringUtill;

/**
 * 提交结算信息页
 */
public class CashInfoActivity extends BaseActivity {
	@Bind(R.id.et_cashInfo_name) EditText nameEt;
	@Bind(R.id.et_cashInfo_idcard) EditText idcardEt;
	@Bind(R.id.et_cashInfo_bankcard) EditText bankcardEt;
	@Bind(R.id.tv_cashInfo_bank) TextView bankTv;
	@Bind(R.id.et_cashInfo_branch_name) EditText branchNameEt;
	@Bind(R.id.tv_title_text) TextView titleTv;
	@Bind(R.id.iv_title_left_back) ImageView backIv;
	@Bind(R.id.tv_cashInfo_caution) TextView cautionTv;
	@Bind(R.id.ll) LinearLayout parent;
	
	/**
	 * Bank lookup result; every 10034 reply replaces it, even with null, and save refuses to
	 * submit while it is null.
	 */
	private BankInfo info;
	
	@OnClick(R.id.iv_title_left_back)
	void back(){
		myFinish();
	}
	
	@OnClick(R.id.btn_cashinfoSubmit)
	void save(){
		final String name = nameEt.getText().toString();
		final String idcard = idcardEt.getText().toString().trim();
		// Spaces inserted by the card field's formatter are removed, so "1234 5678 9012" is sent
		// as "123456789012".
		final String bankcard = bankcardEt.getText().toString().replaceAll(" ", "");
		final String branchName = branchNameEt.getText().toString();
		// Checks run in form order and only the first empty field is reported.
		if (StringUtill.isEmpty(name)) {
			showToast("请填写您的姓名");
		}else if (StringUtill.isEmpty(idcard)) {
			showToast("请填写您的身份证号");
		}else if (StringUtill.isEmpty(bankcard)) {
			showToast("请填写您的银行卡卡号");
		}else if (StringUtill.isEmpty(branchName)) {
			showToast("请填写开户支行名称");
		}else {
			// info is null when no lookup has returned a bank yet or the last one returned none,
			// so the card number is never submitted without a matching lookup.
			if (info == null) {
				showToast("请重新核对您的银行卡号");
				return;
			}
			globalDialogBuilder.setTitle("确认提交吗？")
			.setMessage("确认信息准确无误，以免造成打款退回")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					GetParamsUtill paramsUtill = new GetParamsUtill();
					// The user id is read from the "userConfig" preferences under the key "id".
					paramsUtill.addParam("user_id", SharedPreferenceUtill.getInstance(CashInfoActivity.this).getConfigStr("id", "userConfig"));
					paramsUtill.addParam("name", name);
					paramsUtill.addParam("id_card", idcard);
					paramsUtill.addParam("bank_card", bankcard);
					paramsUtill.addParam("branch_name", branchName);
					netWorkUtill.requestObject(paramsUtill.getParams(), CashInfoActivity.this, 10035, new Constant().setBankInfoUrl, "bankname", BaseUserBean.class);
				}
			})
			.setNegativeButton("取消", null)
			.create()
			.show();
		}
	}
	
	@Override
	public void onSuccess(int requestCode,String code, String mes, Object object) {
		super.onSuccess(requestCode,code, mes, object);
		progressDialog.dismiss();
		switch (requestCode) {
		// A null result also clears any earlier info, so a corrected card must be looked up again
		// before save will submit.
		case 10034:
			info = (BankInfo) object;
			if (info != null) {
				bankTv.setText(info.getBank_name() + " (" + info.getBank_card_type_name() +")");
			}else {
				bankTv.setText("银行卡号不符合规范，请重新填写(只能使用储蓄卡)");
			}
			break;
		case 10035:
			// A null bean means the submit failed, and mes is shown as the message.
			BaseUserBean bean = (BaseUserBean) object;
			if (bean != null) {
				SharedPreferenceUtill.getInstance(CashInfoActivity.this).saveBaseUserInfo(bean);
				
				StaticInfo staticInfo = (StaticInfo) ACache.get(BApplication.getInstance()).getAsObject("staticinfo");
				// "0", or no cached static info, opens MainActivity on page 4. Any other value opens
				// the checkout URL in a web view.
				if (staticInfo == null || staticInfo.getIs_checkout_display().equals("0")) {
					Intent intent = new Intent(CashInfoActivity.this,MainActivity.class);
					intent.putExtra("page", 4);
					startActivity(intent);
				}else {
					startActivity(new Intent(WebViewMainActivity.newIntent(CashInfoActivity.this, staticInfo.getCheckout_url(), "认证状态")));
				}
				showToast("提交成功");
				myFinish();
			}else {
				showToast(mes);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 根据银行卡卡号获取银行的信息
	 */
	final void getBankName(){
		String cardNum = bankcardEt.getText().toString().replaceAll(" ", "");
		// An empty card field sends no request and leaves info as it was.
		if (!StringUtill.isEmpty(cardNum)) {
			GetParamsUtill paramsUtill = new GetParamsUtill();
			paramsUtill.addParam("bank_card", cardNum);
			netWorkUtill.requestObject(paramsUtill.getParams(), this, 10034, new Constant().bankNameUrl, "bankname", BankInfo.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_info);
		// Binding follows setContentView so the views exist, and comes before initView, which uses
		// the bound fields.
		ButterKnife.bind(this);
		initArgs();
		initView();
	}
	
	@Override
	public void onFail(String erroMessage) {
		super.onFail(erroMessage);
		// Failures are only reported by a toast; info and the form keep their values.
		showToast(erroMessage);
	}
	
	@Override
	public void initView() {
		super.initView();
		titleTv.setText("提交结算信息");
		backIv.setVisibility(View.VISIBLE);
		backIv.setImageResource(R.drawable.chevron_left);
		
		// The lookup runs when the card field loses focus, so typing does not send a request per
		// keystroke.
		bankcardEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (!hasFocus) {
					getBankName();
				}
			}
		});
		
		EditTextUtil.bankCardNumAddSpace(bankcardEt);//银行卡号实时加空格
		
		//提示信息
		StaticInfo staticInfo = (StaticInfo) ACache.get(BApplication.getInstance()).getAsObject("staticinfo");
		// Without cached static info the caution text is left as the layout sets it.
		if (staticInfo != null) {
			cautionTv.setText(staticInfo.getCommit_cash_caution());
		}
		hideKeyboardOnTouch(parent);
	}
}
