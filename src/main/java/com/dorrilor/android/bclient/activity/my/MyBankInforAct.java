/*
 * Shows the merchant's settlement account, read once from the server when the screen opens.
 * onCreate binds the views, then getData shows the progress dialog and sends request tag 1034.
 * onSuccess matches that tag: on code "0" setData fills each label from the BankInfoBean, and on
 * any other code the server message is toasted. onFail and onSuccess both dismiss the dialog, and
 * the back key closes the dialog first while a load is running.
 */
package com.dorrilor.android.bclient.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.application.BApplication;
import com.dorrilor.android.bclient.bean.BankInfoBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;
import com.dorrilor.android.bclient.utill.StringUtill;

/**
 * 商户银行信息
 */
public class MyBankInforAct extends BaseActivity {

	private ImageView layoutBack;
	/**
	 * Label views filled by setData; each one gets a fixed Chinese caption followed by the value
	 * from the bean.
	 */
	private TextView tv_type,tv_name,tv_idcard,tv_alipay_name,tv_alipay_account,tv_subbank,
						tv_bank,tv_bank_province,tv_bank_city,tv_bank_account;

	@Override
	public void onBackPressed() {
		// While the request is pending, the first back press only hides the dialog; a second press
		// leaves the screen.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		} else {
			myFinish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bank);
		// Views must be bound before the request goes out, because its reply is written straight
		// into them.
		initView();
		getData();
	}

	private void getData() {
		progressDialog.show();
		GetParamsUtill paramsUtill = new GetParamsUtill();
		// The 1034 tag is how onSuccess tells this reply apart from others, and the bean it
		// receives is cast to BankInfoBean, the class passed here.
		new NetWorkUtill().requestObject(paramsUtill.getParams(), this, 1034, new Constant().bankInfoUrl,
				"查看商户结算信息", BankInfoBean.class);		
	}

	@Override
	public void initView() {
		super.initArgs();
		TextView tv_center_title = (TextView) findViewById(R.id.bank_info_title);
		tv_center_title.setText("商户结算信息");
		layoutBack = (ImageView) findViewById(R.id.bank_info_back);
		layoutBack.setVisibility(View.VISIBLE);
		layoutBack.setImageResource(R.drawable.back_arrow);
		layoutBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				myFinish();
			}
		});
		
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_idcard = (TextView) findViewById(R.id.tv_id_card);
		tv_alipay_name = (TextView) findViewById(R.id.tv_alipay_name);
		tv_alipay_account = (TextView) findViewById(R.id.tv_alipay_account);
		tv_subbank = (TextView) findViewById(R.id.tv_subbang);
		tv_bank = (TextView) findViewById(R.id.tv_bank);
		tv_bank_province = (TextView) findViewById(R.id.tv_bank_province);
		tv_bank_city = (TextView) findViewById(R.id.tv_bank_city);
		tv_bank_account = (TextView) findViewById(R.id.tv_bank_account);
		
	}

	@Override
	public void onSuccess(int flag, String code, String msg, Object bean) {
		progressDialog.dismiss();
		if (flag == 1034) {
			if (code.equals("0")) {
				setData((BankInfoBean)bean);
			} else {
				showToast(msg);
			}
		}
	}

	private void setData(BankInfoBean bean) {
		String type = "";
		// Maps the account type to a caption: "bank" becomes bank settlement, "alipay" becomes
		// Alipay settlement, and any other value becomes "other".
		if (bean.getAcc_type().equals("bank")) {
			type = "银行结算";
		} else if(bean.getAcc_type().equals("alipay")) {
			type = "支付宝结算";
		} else {
			type = "其他";
		}
		tv_type.setText("收款方式：  " + type);
		tv_name.setText("收款人姓名：  " + bean.getAcc_name());
		tv_idcard.setText("身份证号：  " + bean.getAcc_idcard());
		tv_alipay_name.setText("支付宝名称：  " + bean.getAcc_alipay_name());
		tv_alipay_account.setText("支付宝账号：  " + bean.getAcc_alipay_account());
		tv_subbank.setText("开户支行：  " + bean.getAcc_subbank());
		tv_bank.setText("开户银行：  " + bean.getAcc_bank());
		tv_bank_province.setText("开户省份：  " + bean.getAcc_bank_province());
		// An empty city falls back to the province, so province "Guangdong" with city "" shows
		// Guangdong on both the province and city lines.
		String city = StringUtill.isEmpty(bean.getAcc_bank_city()) ? bean.getAcc_bank_province()
					:bean.getAcc_bank_city();
		tv_bank_city.setText("开户城市：  " + city);
		tv_bank_account.setText("银行账号：  " + bean.getAcc_bank_account());
	}
	
	@Override
	public void onFail(String fail) {
		super.onFail(fail);
		progressDialog.dismiss();
		showToast("获取结算信息失败");
	}
}
