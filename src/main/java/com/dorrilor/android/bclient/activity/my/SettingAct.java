/*
 * Settings screen showing the app version and current API host, with a hidden API host switcher, a
 * feedback link and logout. onCreate inflates the layout, binds views through ButterKnife, then
 * runs initArgs and initView to fill the title, version and host text. Logout runs from logoutBtn
 * to showLogOutDialog to logout, which shows progressDialog and sends request 1015. The reply
 * comes back through onSuccess or onFail, which dismiss that dialog. On status "0" the stored
 * login data is cleared and the login screen opens.
 */
package com.dorrilor.android.bclient.activity.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVInstallation;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.activity.main.LoginActivity;
import com.dorrilor.android.bclient.application.BApplication;
import com.dorrilor.android.bclient.bean.UserBean;
import com.dorrilor.android.bclient.bean.my.StoreInfo;
import com.dorrilor.android.bclient.bean.regist.BaseUserBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.utill.ACache;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;
import com.dorrilor.android.bclient.utill.ShopCarDataCashUtil;

public class SettingAct extends BaseActivity {

    @Bind(R.id.back)
    ImageView back;

    @Bind(R.id.title)
    TextView title;

    @Bind(R.id.version_name)
    TextView versionTv;

    @Bind(R.id.change_version_name)
    TextView changeVersionName;

    /**
     * Times of the previous and latest tap on the version row, compared to detect a double tap.
     */
    private long mLastTime;
    private long mCurTime;

    /**
     * Index preselected in the API dialog; if the host matches none of the four, the previous
     * value is kept (0 at first).
     */
    private int position;

    @OnClick(R.id.back)
    void back() {
        myFinish();
    }

    /**
     * 两次点击间隔小于300毫秒时弹出API选择框
     */
    @OnClick(R.id.version_linear_content)
    void changeVersion() {
        goChangeVersion();
    }

    /** 选择服务器API地址. */
    public void goChangeVersion() {
        // The old latest time moves to mLastTime before the clock is read. For taps at 1000 ms and
        // 1200 ms the gap is 200, so the dialog opens. On the very first tap mLastTime is 0, so
        // the gap is huge and nothing opens.
        mLastTime=mCurTime;
        mCurTime=System.currentTimeMillis();
        if(mCurTime - mLastTime<300){
            //根据当前host确定选中项
            if(new Constant().mainHost.equals(new Constant().host)){
                position=0;
            }else if(new Constant().preHost.equals(new Constant().host)){
                position=1;
            }else if(new Constant().testHost.equals(new Constant().host)){
                position=2;
            }else if(new Constant().devHost.equals(new Constant().host)){
                position=3;
            }
            new AlertDialog.Builder(this).setTitle("选择API").setSingleChoiceItems(urlArrDes, position, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface di, int which) {
                    // which follows urlArrDes: 0 main, 1 pre, 2 test, 3 dev; any other value
                    // changes no host.
                    switch (which) {
                        case 0:
                            BApplication.setApiHost(new Constant().mainHost);
                            break;
                        case 1:
                            BApplication.setApiHost(new Constant().preHost);
                            break;
                        case 2:
                            BApplication.setApiHost(new Constant().testHost);
                            break;
                        case 3:
                            BApplication.setApiHost(new Constant().devHost);
                            break;
                    }
                    // Shows the host BApplication now reports, replacing the text set at the end
                    // of goChangeVersion.
                    changeVersionName.setText(BApplication.getApiHost());
                    di.dismiss();

                }
            }).create().show();
        }
        // show() does not wait for a choice, so this runs on every tap, including the one that
        // opens the dialog.
        changeVersionName.setText(new Constant().host);
    }


    /**跳转到反馈界面*/
    @OnClick(R.id.feedback_linear_content)
    void goFeedback(){
        startActivity(new Intent(this,MyFeedbackAct.class));
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Dialog labels; their order must match the position checks and the which switch.
     */
    private String[] urlArrDes = new String[]{"线上","预发布","测试","开发"};

    @Override
    public void initArgs() {
        super.initArgs();
    }

    @Override
    public void initView() {
        super.initView();
        title.setText("设置");
        back.setVisibility(View.VISIBLE);
        back.setImageResource(R.drawable.login_back);
        //版本号
        try {
            // If the lookup throws, the stack trace is printed and versionTv keeps its layout
            // text.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            versionTv.setText(versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        changeVersionName.setText(new Constant().host);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_act);
        // Binding must come before initView, which writes to the bound fields.
        ButterKnife.bind(this);
        initArgs();
        initView();
    }

    @OnClick(R.id.logout_ll)
    void logoutBtn() {
        showLogOutDialog();
    }

    public void showLogOutDialog() {
        globalDialogBuilder.setTitle("提示")
                .setMessage("确定退出登录吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        logout();
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    /**
     * This sends the logout request. The stored user and store ids, the cached store info, the
     * user bean and the cart are cleared only when the server reports success.
     */
    public void logout() {
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        // The user id comes from checkLogin(), and the push installation id goes along as
        // avos_token.
        getParamsUtill.addParam("user_id", checkLogin().getId());
        getParamsUtill.addParam("avos_token", AVInstallation.getCurrentInstallation().getInstallationId());
        progressDialog.show();
        // Request id 1015 is the value onSuccess switches on to recognise the logout reply.
        netWorkUtill.requestString(getParamsUtill.getParams(), this, 1015, new Constant().logoutUrl, "用户注销返回结果");
    }

    @Override
    public void onFail(String errormsg) {
        super.onFail(errormsg);
        // Dismisses the dialog shown in logout so a failed request doesn't leave it on screen.
        progressDialog.dismiss();
        showToast(errormsg);
    }

    @Override
    public void onSuccess(int requestId, String status, String msg, Object obj) {
        progressDialog.dismiss();
        super.onSuccess(requestId, status, msg, obj);
        switch (requestId) {
            case 1015:
                // Only status "0" clears data; any other status shows the retry toast and leaves
                // the user logged in.
                if (status.equals("0")) {
                    showToast("已成功注销");
                    //清空缓存
                    BaseUserBean baseUserBean = new BaseUserBean();
                    // Empty ids are saved over the stored ones rather than removing the entry.
                    baseUserBean.setStore_id("");
                    baseUserBean.setUser_id("");
                    SharedPreferenceUtill.getInstance(this).saveBaseUserInfo(baseUserBean);

                    StoreInfo storeinfo = new StoreInfo();
                    // A blank StoreInfo replaces whatever was cached under "storeinfo".
                    ACache.get(BApplication.getAppContext()).put("storeinfo",storeinfo);
                    SharedPreferenceUtill.getInstance(this).saveUserInfoTolocal(new UserBean());
                    ShopCarDataCashUtil.getInstance(this).removeAll();
                    // The login screen starts before this activity finishes.
                    startActivity(new Intent(this, LoginActivity.class));
                    myFinish();
                } else {
                    showToast("注销失败，请重试");
                }
                break;
        }
    }
}
