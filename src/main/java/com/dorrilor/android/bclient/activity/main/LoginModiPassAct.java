/*
 * Screen for resetting or changing a password. The user enters a number, an SMS code and a new
 * password twice, and after local checks one of two requests is sent, depending on whether a login
 * is stored. Without a login, the number stays editable and a successful found-password reply
 * (1028) leads back to the login screen. With a login, the number is locked, and a change-password
 * reply (1016) triggers a logout request (1015); only the logout's success returns to login. The
 * code button runs a 60-second countdown through a background thread and a main-thread handler.
 */
package com.dorrilor.android.bclient.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVInstallation;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.bean.ModiPassByMobileBean;
import com.dorrilor.android.bclient.bean.UserBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;
import com.dorrilor.android.bclient.utill.StringUtill;

public class LoginModiPassAct extends BaseActivity {
	@Bind(R.id.parent)
	LinearLayout parent;

	private EditText telEdit;
	private EditText secEdit;
	Button getSecBtn;
	private EditText passEdit;
	private EditText againEdit;
	/**
	 * Set in varifySecurityNum and read by modi, so modi relies on being reached through that
	 * check.
	 */
	private String securityNum;
	private Button modiBtn;
	private final int WAIT_MESS_ACTION = 100;
	private final int STOP_MESS_ACTION = 101;

	private void getSec() {
		String userName = telEdit.getText().toString();
		if (StringUtill.isEmpty(userName)) {
			showToast("手机号不能为空");
		} else if (!StringUtill.isPhoneNumberValid(userName)) {
			showToast("请输入正确的手机号码");
		} else {
			waitMess();
			GetParamsUtill getParam = new GetParamsUtill();
			getParam.addParam("mobile", userName);
			NetWorkUtill netWorkUtill = new NetWorkUtill();
			netWorkUtill.requestString(getParam.getParams(), this,
					1046, new Constant().sendSmsUrl, "获取验证码返回结果");
		}
	}

	/**
	 * Only the first failing check shows its toast. For example, "12345" fails the length check at
	 * 5 characters, and "abc123" against "abc124" fails the match check.
	 */
	private void varifySecurityNum() {
		if (StringUtill.isEmpty(telEdit.getText().toString())) {
			showToast("手机号不能为空");
		} else {
			securityNum = secEdit.getText().toString();

			String password = passEdit.getText().toString();
			String againPassword = againEdit.getText().toString();

			if (StringUtill.isEmpty(securityNum)) {
				showToast("请输入验证码");
			} else if (StringUtill.isEmpty(password)) {
				showToast("密码不能为空");
			} else if (password.length() < 6) {
				showToast("密码长度不能小于6");
			} else if (StringUtill.isEmpty(againPassword)) {
				showToast("请确认新密码");
			} else if (!password.equals(againPassword)) {
				showToast("两次输入的密码不一致");
			} else {
				modi();
			}
		}
	}

	/**
	 * Replaces the stored user info with a new empty UserBean before opening the login screen.
	 * This screen is not finished here.
	 */
	public void goLoginView() {
		SharedPreferenceUtill.getInstance(this).saveUserInfoTolocal(
				new UserBean());
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * 初始化参数
	 */
	@Override
	public void initArgs() {
		super.initArgs();
	}

	/**
	 * 初始化视图
	 */
	@Override
	public void initView() {
		super.initView();
		TextView titleTextView = (TextView) findViewById(R.id.head_desc);
		titleTextView.setText("修改密码");

		ImageView back = (ImageView) findViewById(R.id.head_back_img);
		back.setImageResource(R.drawable.bf_ic_close);
		back.setOnClickListener(this);

		telEdit = (EditText) findViewById(R.id.modi_pass_phone);
		String phone = SharedPreferenceUtill.getInstance(this).getAccount();
		telEdit.setText(phone);
		// Editable only when no login is stored; a logged-in user must use the saved account.
		telEdit.setEnabled(checkLogin() == null);

		secEdit = (EditText) findViewById(R.id.modi_pass_sec_num);
		passEdit = (EditText) findViewById(R.id.modi_pass_pass);
		againEdit = (EditText) findViewById(R.id.modi_pass_again);

		getSecBtn = (Button) findViewById(R.id.modi_pass_get_num_btn);
		modiBtn = (Button) findViewById(R.id.modi_pass_btn);

		getSecBtn.setOnClickListener(this);
		modiBtn.setOnClickListener(this);

		hideKeyboardOnTouch(parent);
	}

	/**
	 * 服务器注销方法
	 */
	public void logOutServer() {
		progressDialog.show();
		GetParamsUtill getParamsUtill = new GetParamsUtill();
		if (checkLogin() == null) {
			getParamsUtill.addParam("mobile", telEdit.getText().toString());
		}
		getParamsUtill.addParam("avos_token",
				AVInstallation.getCurrentInstallation().getInstallationId());
		progressDialog.show();
		netWorkUtill.requestString(getParamsUtill.getParams(), this,
				1015, new Constant().logoutUrl, "用户注销返回结果");

	}

	/**
	 * 修改密码方法
	 */
	public void modi() {
		// Both branches send the same three parameters. They differ in URL, in request code (1028
		// or 1016) and in whether the reply is parsed into ModiPassByMobileBean or kept as a
		// string.
		String username = telEdit.getText().toString();
		String password = passEdit.getText().toString();

		if (StringUtill.isEmpty(password)) {
			showToast("新密码不能为空");
		} else {
			progressDialog.show();

			GetParamsUtill getParamsUtill = new GetParamsUtill();

			if (checkLogin() == null) {
				getParamsUtill.addParam("mobile", username);
				getParamsUtill.addParam("password", password);
				getParamsUtill.addParam("checkcode", securityNum);
				netWorkUtill.requestObject(getParamsUtill.getParams(), this,
						1028,
						new Constant().foundPasswordUrl, "更改密码返回结果",
						ModiPassByMobileBean.class);
			} else {
				getParamsUtill.addParam("mobile", username);
				getParamsUtill.addParam("password", password);
				getParamsUtill.addParam("checkcode", securityNum);
				netWorkUtill.requestString(getParamsUtill.getParams(), this,
						1016,
						new Constant().changePasswordUrl, "更改密码返回结果");
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.modi_pass_get_num_btn:
			getSec();
			break;
		case R.id.modi_pass_btn:
			varifySecurityNum();
			break;
		case R.id.head_back_img:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_modi_pass);
		ButterKnife.bind(this);

		initArgs();
		initView();
	}

	@Override
	public void onFail(String errorMess) {
		super.onFail(errorMess);
		progressDialog.dismiss();
	}

	/**
	 * Closes this screen whenever the base class delivers its onFinishh callback.
	 */
	@Override
	public void onFinishh(String name) {
		super.onFinishh(name);
		finish();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.dorrilor.android.bclient.activity.base.BaseActivity#onSuccess(int,
	 * java.lang.String, java.lang.String, java.lang.Object)
	 */
	@Override
	public void onSuccess(int requestCode, String code, String mess,
			Object object) {
		super.onSuccess(requestCode, code, mess, object);
		progressDialog.dismiss();
		switch (requestCode) {
		case 1046:
			if ("0".equals(code)) {
				showToast("发送成功");
			} else {
				showToast(mess);
			}
			break;
		// Success does not report yet; it chains into logOutServer, and the result is shown on the
		// 1015 reply.
		case 1016:
			if (code.equals("0")) {
				logOutServer();
			} else {
				if (code.equals("50009")) {
					showToast(mess);
				} else {
					showToast(mess);
				}
			}
			break;
		// Success needs both code "0" and bean status "1". Error code 50008 shows the message and
		// also closes the screen.
		case 1028:
			if (code.equals("0")) {
				ModiPassByMobileBean bean = (ModiPassByMobileBean) object;
				if (bean.getStatus().equals("1")) {
					showToast("修改密码成功");
					goLoginView();
				} else {
					showToast("修改密码失败");
				}
			} else {
				if (code.equals("50008")) {
					showToast(mess);
					finish();
				} else {
					showToast(mess);
				}
			}
			break;
		case 1015:
			if (code.equals("0")) {
				showToast("修改密码成功");
				goLoginView();
			} else {
				showToast(mess);
			}
			break;
		}
	}

	/**
	 * Counts from 59 down to 0, one message per second, then sends the stop message that
	 * re-enables the button.
	 */
	public void waitMess() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				int sec = 60;
				while (sec > 0) {
					sec--;
					Message msg = Message.obtain();
					msg.what = WAIT_MESS_ACTION;
					msg.arg1 = sec;
					waitMessHander.sendMessage(msg);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = STOP_MESS_ACTION;
				waitMessHander.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Created with the activity on the main thread, so it applies the countdown ticks to getSecBtn
	 * there.
	 */
	Handler waitMessHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == WAIT_MESS_ACTION) {
				int sec = msg.arg1;
				getSecBtn.setEnabled(false);
				getSecBtn.setText("获取验证码" + sec);
			} else if (msg.what == STOP_MESS_ACTION) {
				getSecBtn.setText("获取验证码");
				getSecBtn.setEnabled(true);
			}
		}
	};
}
