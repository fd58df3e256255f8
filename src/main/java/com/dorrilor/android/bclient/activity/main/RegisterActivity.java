/*
 * Registers an account by phone number. The code button checks the number, starts a 60-second
 * countdown thread and sends an SMS request with code 1046. The open-store button checks the name,
 * code, password and license checkbox, then posts a registration request with code 1003. Both
 * replies reach onSuccess, keyed by request code, and a successful registration saves the account
 * and user info and opens StoreInfoActivity. Countdown ticks go through waitMessHander, which
 * updates the button on the main thread, and onDestroy sets destroyed so the thread ends early.
 */
package com.dorrilor.android.bclient.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.application.BApplication;
import com.dorrilor.android.bclient.bean.regist.BaseUserBean;
import com.dorrilor.android.bclient.bean.regist.StaticInfo;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;
import com.dorrilor.android.bclient.utill.ACache;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;
import com.dorrilor.android.bclient.utill.StringUtill;

public class RegisterActivity extends BaseActivity {
    @Bind(R.id.user_name_et)
    EditText userNameEt;
    @Bind(R.id.auth_code_et)
    EditText authCodeEt;
    @Bind(R.id.get_code_btn)
    Button getCodeBtn;
    @Bind(R.id.pass_et)
    EditText passEt;
    @Bind(R.id.license_cb)
    CheckBox licenseCb;
    @Bind(R.id.license_tv)
    TextView licenseTv;
    @Bind(R.id.open_store_btn)
    Button openStoreBtn;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.back_iv)
    ImageView backIv;
    @Bind(R.id.banner_image)
    ImageView bannerImage;
    @Bind(R.id.parent)
    LinearLayout parent;
    String serviceUrl;
    /**
     * Set by register from the trimmed input and read again in onSuccess to save the account, so
     * it holds the number from the last registration attempt.
     */
    String userName;
    /**
     * Message codes that let waitMessHander tell a countdown tick from the final reset.
     */
    private final int WAIT_MESS_ACTION = 1000;
    private final int STOP_MESS_ACTION = 1010;
    /**
     * Marked volatile so the countdown thread sees the write from onDestroy at its next loop
     * check.
     */
    private volatile boolean destroyed;//页面销毁后倒计时停止

    public RegisterActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register);
        // Binding must precede initView, which dereferences the bound views.
        ButterKnife.bind(this);
        initArgs();
        initView();
    }

    @Override
    public void initView() {
        titleTv.setText("注册账号");
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.drawable.back_arrow_num);

        // The banner depends on the cached staticinfo object; with no cached object or an empty
        // picture URL the image is hidden instead of left blank.
        StaticInfo info = (StaticInfo) ACache.get(BApplication.getContext()).getAsObject("staticinfo");
        if (info != null && !StringUtill.isEmpty(info.getLogin_pic_url())) {
            ImageLoader.getInstance().displayImage(info.getLogin_pic_url(), bannerImage);
        } else {
            bannerImage.setVisibility(View.GONE);
        }

        hideKeyboardOnTouch(parent);

    }

    @OnClick(R.id.back_iv)
    void back() {
        myFinish();
    }

    private void getSec() {

        // Empty is checked before format, so only one toast appears per tap; only a valid number
        // starts the countdown and sends the request. The countdown starts before any reply, so
        // the button stays disabled for the full 60 seconds whatever the result.
        String phone = userNameEt.getText().toString();
        if (StringUtill.isEmpty(phone)) {
            showToast("手机号不能为空");
        } else if (!StringUtill.isPhoneNumberValid(phone)) {
            showToast("请输入正确的手机号码");
        } else {
            waitMess();
            GetParamsUtill getParamsUtill = new GetParamsUtill();
            getParamsUtill.addParam("mobile", phone);
            getParamsUtill.addParam("type", "1");

            NetWorkUtill netWorkUtill = new NetWorkUtill();
            // Request code 1046 is handed back as requestCode in onSuccess, where the SMS branch handles
            // it.
            netWorkUtill.requestString(getParamsUtill.getParams(), this, 1046, new Constant().sendSmsUrl, "获取验证码返回结果");
        }
    }

    @OnClick(R.id.get_code_btn)
    void getSecBtn() {
        getSec();
    }

    @OnClick(R.id.license_tv)
    void toLiscense() {
        StaticInfo info = (StaticInfo) ACache.get(BApplication.getContext()).getAsObject("staticinfo");
        // Without cached staticinfo there is no terms URL to open, so the tap does nothing.
        if (info == null) {
            return;
        }
        Intent intent = new Intent(WebViewMainActivity.newIntent(this, info.getServiec_caution_url(), "优品汇商家服务条款"));
        startActivity(intent);
    }

    @OnClick(R.id.open_store_btn)
    void openStore() {
        register();
    }

    public void register() {
        // Checks run in a fixed order and only the first failure is shown, e.g. a 5-character
        // password with a bad number shows the length message. Fields are trimmed first, so "
        // 12345 " counts as 5 characters and is rejected.
        userName = userNameEt.getText().toString().trim();
        String pass = passEt.getText().toString().trim();
        String authCode = authCodeEt.getText().toString().trim();
        if (StringUtill.isEmpty(userName)) {
            showToast("用户名不能为空");
        } else if (StringUtill.isEmpty(authCode)) {
            showToast("请输入验证码");
        } else if (StringUtill.isEmpty(pass)) {
            showToast("密码不能为空");
        } else if (pass.length() < 6) {
            showToast("密码不能小于6位");
        } else if (!StringUtill.isPhoneNumberValid(userName)) {
            showToast("请输入正确的手机号");
        } else if (!licenseCb.isChecked()) {
            showToast("请查看并勾选服务条款");
        } else {
            progressDialog.show();
            GetParamsUtill getParamsUtill = new GetParamsUtill();
            getParamsUtill.addParam("phone", userName);
            getParamsUtill.addParam("password", pass);
            getParamsUtill.addParam("auth_code", authCode);

            // This uses the netWorkUtill field from the base activity, not a new instance as
            // getSec does; the reply is parsed into BaseUserBean and returned as obj under code
            // 1003.
            netWorkUtill.requestObject(getParamsUtill.getParams(), this, 1003, new Constant().registerUrl, "登录返回结果", BaseUserBean.class);

        }
    }


    @Override
    public void onSuccess(int requestCode, String errCode, String errDesc, Object obj) {
        super.onSuccess(requestCode, errCode, errDesc, obj);
        // Dismissed on every reply, including the SMS reply that never showed the dialog.
        progressDialog.dismiss();
        switch (requestCode) {
            case 1003:
                BaseUserBean baseUserBean = (BaseUserBean) obj;
                // Success needs both errCode "0" and a non-empty user id; errCode is called with
                // equals, so it must be non-null for this case.
                if (errCode.equals("0") && !StringUtill.isEmpty(baseUserBean.getUser_id())) {
                    showToast("帐号创建成功，请继续完善信息");
                    Constant.log(LOG_TAG, "登录得到的用户对象", obj.toString());
                    SharedPreferenceUtill.getInstance(this).saveAccount(userName);
                    SharedPreferenceUtill.getInstance(this).saveBaseUserInfo(baseUserBean);
                    Intent i = new Intent(this, StoreInfoActivity.class);
                    startActivity(i);
                } else {
                    showToast(errDesc);
                }
                break;
            // Any other request code matches no case and only dismisses the dialog.
            case 1046: {
                if ("0".equals(errCode)) {
                    showToast("发送成功");
                } else {
                    showToast(errDesc);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This only signals the countdown thread, which exits at its next loop check, up to a
        // second later, and still sends the stop message.
        destroyed = true;
    }

    @Override
    public void onFail(String erroMessage) {
        super.onFail(erroMessage);
        progressDialog.dismiss();
        showToast("网络不好");
    }

    //数秒的线程
    public void waitMess() {
        // Runs at most 60 iterations about a second apart. The first tick carries arg1 59 and the
        // last carries 0, after which the stop message restores the button; if destroyed becomes
        // true the loop ends early and the stop message is still sent.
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
     * Created with the activity on the main thread, so it handles messages there, and the button
     * is only changed on that thread although the ticks come from the countdown thread.
     */
    Handler waitMessHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WAIT_MESS_ACTION) {
                int sec = msg.arg1;
                getCodeBtn.setEnabled(false);//设置按钮不可点击
                // For example, arg1 59 shows the label followed by 59; every tick disables the
                // button again.
                getCodeBtn.setText("获取验证码" + sec);
            } else if (msg.what == STOP_MESS_ACTION) {
                getCodeBtn.setText("获取验证码");
                getCodeBtn.setEnabled(true);
            }
        }
    };
}
