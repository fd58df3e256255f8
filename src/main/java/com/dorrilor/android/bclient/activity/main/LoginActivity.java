/*
 * Phone-number login screen. When a stored login already exists it goes straight to the main
 * screen; otherwise it shows a form for the number, the SMS code and the password. Asking for a
 * code starts a 60-second background countdown that posts ticks to a main-thread handler, which
 * disables and relabels the code button. A valid form sends a login request, and every reply comes
 * back through onSuccess, keyed by request code. A successful login saves the user and the
 * account, then asks for the registration status, and that value picks the store info, deposit
 * info or main screen.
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
import butterknife.OnClick;

import com.avos.avoscloud.AVInstallation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.application.BApplication;
import com.dorrilor.android.bclient.bean.UserBean;
import com.dorrilor.android.bclient.bean.regist.RegisterStatus;
import com.dorrilor.android.bclient.bean.regist.StaticInfo;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;
import com.dorrilor.android.bclient.utill.ACache;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;
import com.dorrilor.android.bclient.utill.StringUtill;

public class LoginActivity extends BaseActivity {
	public static final String LOG_TAG = "LoginActivity";
	@Bind(R.id.login_banner)
	ImageView bannerImage;
	@Bind(R.id.parent)
	LinearLayout parent;

	private Button forgetBtn;
	private EditText userNameEdit;
	private EditText secEdit;
	Button getSecBtn;
	private EditText passEdit;
	private Button loginBtn;
	private String userName;
	private NetWorkUtill netWorkUtill;
	private final int WAIT_MESS_ACTION = 1000;
	private final int STOP_MESS_ACTION = 1010;
	/**
	 * Written on the UI thread in onDestroy and read by the countdown thread, so volatile makes
	 * the loop see it and stop within about one second.
	 */
	private volatile boolean destroyed;//页面销毁后倒计时停止

	/**
	 * Sent after a successful login; the RegisterStatus reply arrives in onSuccess under request
	 * code 10038.
	 */
	private void checkRegisterStatus() {
		GetParamsUtill getParams = new GetParamsUtill();
		new NetWorkUtill().requestObject(getParams.getParams(), this,
				10038, new Constant().registerTypeUrl,
				"getRegisterStatus", RegisterStatus.class);
	}

	/**
	 * The countdown starts before the request is sent, so the button is locked for 60 seconds even
	 * if sending fails. The reply comes back under request code 1046.
	 */
	private void getSec() {
		String userName = userNameEdit.getText().toString();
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
	 * 跳转主界面的方法
	 */
	public void goMainView() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 初始化参数方法
	 */
	@Override
	public void initArgs() {
		super.initArgs();
		netWorkUtill = new NetWorkUtill();
	}

	/**
	 * 初始化视图方法
	 */
	@Override
	public void initView() {
		super.initView();
		userNameEdit = (EditText) findViewById(R.id.login_user_name);
		// Prefills the number last saved by onSuccess after a successful login.
		userName = SharedPreferenceUtill.getInstance(this).getAccount();
		if (!StringUtill.isEmpty(userName)) {
			userNameEdit.setText(userName);
		}

		passEdit = (EditText) findViewById(R.id.login_pass);
		loginBtn = (Button) findViewById(R.id.login_login);
		loginBtn.setOnClickListener(this);
		forgetBtn = (Button) findViewById(R.id.login_forget_pass);
		forgetBtn.setOnClickListener(this);

		View backBtn = findViewById(R.id.head_back_img);
		backBtn.setVisibility(View.INVISIBLE);

		secEdit = (EditText) findViewById(R.id.login_sec);

		getSecBtn = (Button) findViewById(R.id.login_get_sec);
		getSecBtn.setOnClickListener(this);

		TextView titleTextView = (TextView) findViewById(R.id.head_desc);
		titleTextView.setText("登录");

		// The banner URL comes from the StaticInfo cached under "staticinfo". When there is no
		// cache entry or the URL is empty, the banner is removed from the layout with GONE.
		StaticInfo staticInfo = (StaticInfo) ACache.get(BApplication.getInstance())
				.getAsObject("staticinfo");
		if(staticInfo != null && !StringUtill.isEmpty(staticInfo.getLogin_pic_url())) {
			ImageLoader.getInstance().displayImage(staticInfo.getLogin_pic_url(), bannerImage);
		}else{
			bannerImage.setVisibility(View.GONE);
		}

		hideKeyboardOnTouch(parent);
	}

	/**
	 * 跳转注册界面
	 */
	@OnClick(R.id.login_join)
	void join() {
		startActivity(new Intent(this, RegisterActivity.class));
	}

	/**
	 * 登录方法
	 */
	public void login() {
		// The push installation id is sent as avos_token. Without it the login is refused before
		// any field is checked.
		String avToken = AVInstallation.getCurrentInstallation()
				.getInstallationId();
		if (StringUtill.isEmpty(avToken)) {
			showToast("登录失败，请退出重试");
			return;
		}
		userName = userNameEdit.getText().toString().trim();
		String securityNum = secEdit.getText().toString().trim();
		String password = passEdit.getText().toString().trim();
		// Only the first failing check shows its toast. For example, a valid number with an empty
		// code shows "请输入验证码" and never reaches the password check.
		if (StringUtill.isEmpty(userName)) {
			showToast("用户名不能为空");
		} else if (StringUtill.isEmpty(securityNum)) {
			showToast("请输入验证码");
		} else if (StringUtill.isEmpty(password)) {
			showToast("密码不能为空");
		} else if (!StringUtill.isPhoneNumberValid(userName)) {
			showToast("请输入正确的手机号");
		} else {
			// Closed again in onSuccess or onFail.
			progressDialog.show();
			GetParamsUtill getParamsUtill = new GetParamsUtill();
			getParamsUtill.addParam("login_name", userName);
			getParamsUtill.addParam("password", password);
			getParamsUtill.addParam("verificate", securityNum);
			getParamsUtill.addParam("avos_token", avToken);
			getParamsUtill.addParam("client", "Android");
			netWorkUtill.requestObject(getParamsUtill.getParams(), this,
					1004, new Constant().loginUrl,
					"登录返回结果", UserBean.class);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.dorrilor.android.bclient.activity.base.BaseActivity#onClick(android
	 * .view.View)
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_get_sec:
			getSec();
			break;
		case R.id.login_login:
			login();
			break;
		case R.id.login_forget_pass:
			Intent intent = new Intent(this, LoginModiPassAct.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With a stored login, the layout, the binding and the views are never set up; the
		// activity only starts MainActivity and finishes.
		if (checkLogin() != null) {
			goMainView();
		} else {
			this.setContentView(R.layout.activity_login);

			// Must run before initView, because initView uses the bound fields bannerImage and
			// parent.
			ButterKnife.bind(this);
			initArgs();
			initView();

			Intent intent = new Intent("finish");
			sendBroadcast(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the countdown thread's loop, so it stops posting ticks to the handler.
		destroyed = true;
	}

	@Override
	public void onFail(String errorMess) {
		super.onFail(errorMess);
		progressDialog.dismiss();
		showToast(errorMess);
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
		// The dialog is dismissed for every request code, including 1046 and 10038, where this
		// class never shows it.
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
		case 1004:
			// The userName saved here is the trimmed value stored by login().
			if (code.equals("0")) {
				showToast("登录成功");
				Constant.log(LOG_TAG, "登录得到的用户对象", object.toString());
				UserBean userBean = (UserBean) object;
				SharedPreferenceUtill.getInstance(this).saveUserInfoTolocal(
						userBean);
				SharedPreferenceUtill.getInstance(this).saveAccount(userName);
				//登录后检查注册状态
				checkRegisterStatus();
			} else {
				showToast(mess);
			}
			break;
		// A status of 1 opens store info and 2 opens deposit info; 3 and any other value go to the
		// main screen. A non-"0" code also goes to the main screen, but a null status leaves the
		// user on this screen.
		case 10038:
			if("0".equals(code)) {
				RegisterStatus status = (RegisterStatus) object;
				if(status != null) {
					//跳转指定界面
					switch (status.getInteger()) {
						case 1:
							//注册用户基本信息
							startActivity(new Intent(this, StoreInfoActivity.class));
							finish();
							break;
						case 2:
							//注册保证金等信息
							startActivity(new Intent(this, CashInfoActivity.class));
							finish();
							break;
						case 3:
							goMainView();
							break;
						default:
							goMainView();
							break;
					}
				}
			}else{
				goMainView();
			}
			break;
		}
	}

	/**
	 * sec is decremented before each send, so the button shows 59 down to 0 at one-second steps.
	 * After the loop ends, a stop message restores the button.
	 */
	public void waitMess() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int sec = 60;
				while (sec > 0 && !destroyed) {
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
	 * Built while the activity is constructed on the main thread, so messages from the countdown
	 * thread run here, where touching getSecBtn is allowed.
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
