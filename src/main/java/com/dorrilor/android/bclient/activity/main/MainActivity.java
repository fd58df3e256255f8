/*
 * Hosts the five-tab home screen: the order, settle, purchase, shelf and mine fragments are
 * created in initArgs and added to one container in initView. goFragment then shows one of them,
 * hides the rest and recolours the tab labels and icons. On creation, a user without a login is
 * sent to the login screen. Otherwise the activity opens the tab named by the launching intent and
 * sends requests for store info, registration status, the city dictionary, the push token and the
 * app version. Each request passes this activity and a numeric code, and onSuccess switches on
 * that code to save results, move to a registration step or prompt for an update.
 */
package com.dorrilor.android.bclient.activity.main;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVInstallation;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.bean.UpdateBean;
import com.dorrilor.android.bclient.bean.UserBean;
import com.dorrilor.android.bclient.bean.purchase.DictionariesProvinceMainBean;
import com.dorrilor.android.bclient.bean.regist.RegisterStatus;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.fragment.MyFragment;
import com.dorrilor.android.bclient.fragment.ShelfFragment;
import com.dorrilor.android.bclient.fragment.order.OrderBaseFragment;
import com.dorrilor.android.bclient.fragment.purchase.PurchaseBaseFragment;
import com.dorrilor.android.bclient.fragment.settle.SettleBaseFragment;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;
import com.dorrilor.android.bclient.service.PushHelperService;
import com.dorrilor.android.bclient.utill.PushUtil;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    public static final String LOG_TAG = "MainActivity";

    /**
     * Tab fragments in index order: 0 order, 1 settle, 2 purchase, 3 shelf, 4 mine. goFragment
     * uses the same index into this list and into tabTvs and tabsIvs, so all three must keep the
     * same order.
     */
    private List<Fragment> fragments;
    private TextView[] tabTvs;
    private ImageView[] tabsIvs;
    private Fragment orderFragment, settleFragment, purchaseFragment, myFragment;
    /**
     * Kept with its own type because onKeyDown reads its search state and closes its search
     * layout.
     */
    private ShelfFragment shelfFragment;

    /**
     * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 puts
     * the first press outside the 1500 ms window.
     */
    private long currentTime = 0;
    private int goWhere = 0;
    private ProgressDialog downLoadProgress;

    /**
     * 检查页面跳转
     */
    private void checkFrom() {
        Intent intent = getIntent();
        // Defaults to 0, the order tab, when the intent has no "page" extra, as with a plain
        // launch or goMainView.
        int page = intent.getIntExtra("page", 0);
        goFragment(page);
    }

    /**
     * 检测注册状态
     */
    private void checkRegisterStatus() {
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        NetWorkUtill netWorkUtill = new NetWorkUtill();
        // Reply code 10038 leads to the branch in onSuccess that may forward the user to the store
        // info or cash info screen.
        netWorkUtill.requestObject(getParamsUtill.getParams(), MainActivity.this, 10038, new Constant().registerTypeUrl, "获取验证码返回结果", RegisterStatus.class);
    }

    /**
     * 获得全国城市
     */
    private void getDictionaries() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Looper.prepare gives this worker thread its own message queue, and Looper.loop
                // then runs that queue on this thread, so messages posted to the current thread's
                // looper during the request are handled here rather than on the main thread.
                Looper.prepare();
                GetParamsUtill getParamsUtill = new GetParamsUtill();
                // The reply comes back as code 1059, and onSuccess stores the dictionary's string
                // form in shared preferences.
                netWorkUtill.requestObject(getParamsUtill.getParams(), MainActivity.this, 1059, new Constant().allCitiesUrl, "获得全国城市返回结果", DictionariesProvinceMainBean.class);
                Looper.loop();
            }
        }).start();
    }

    /**
     * 跳转到切换page卡
     *
     * @param flag
     */
    private void goFragment(int flag) {
        // 遍历所有的fragment
        for (int i = 0; i < 5; i++) {
            // Only a flag from 0 to 4 matches an index. Any other value hides all five fragments
            // and greys every label, and the switch below then leaves the icons as they were. Each
            // show or hide is committed in its own transaction.
            if (flag == i) {
                tabTvs[i].setTextColor(getResources().getColor(R.color.theme_accent));
                getSupportFragmentManager().beginTransaction().show(fragments.get(i)).commit();
            } else {
                tabTvs[i].setTextColor(getResources().getColor(R.color.grey_text));
                getSupportFragmentManager().beginTransaction().hide(fragments.get(i)).commit();
            }
        }
        // Example: flag 2 sets only the purchase icon to its on image and the other four to their
        // off images.
        switch (flag) {
            case 0:// 点的是订单
                tabsIvs[0].setImageResource(R.drawable.tab_order_on);
                tabsIvs[1].setImageResource(R.drawable.tab_settle_off);
                tabsIvs[2].setImageResource(R.drawable.tab_purchase_off);
                tabsIvs[3].setImageResource(R.drawable.tab_shelf_off);
                tabsIvs[4].setImageResource(R.drawable.tab_mine_off);
                break;
            case 1:// 点的是结算
                tabsIvs[0].setImageResource(R.drawable.tab_order_off);
                tabsIvs[1].setImageResource(R.drawable.tab_settle_on);
                tabsIvs[2].setImageResource(R.drawable.tab_purchase_off);
                tabsIvs[3].setImageResource(R.drawable.tab_shelf_off);
                tabsIvs[4].setImageResource(R.drawable.tab_mine_off);
                break;
            case 2:// 点的是采购
                tabsIvs[0].setImageResource(R.drawable.tab_order_off);
                tabsIvs[1].setImageResource(R.drawable.tab_settle_off);
                tabsIvs[2].setImageResource(R.drawable.tab_purchase_on);
                tabsIvs[3].setImageResource(R.drawable.tab_shelf_off);
                tabsIvs[4].setImageResource(R.drawable.tab_mine_off);
                break;
            case 3:// 点的是货架
                tabsIvs[0].setImageResource(R.drawable.tab_order_off);
                tabsIvs[1].setImageResource(R.drawable.tab_settle_off);
                tabsIvs[2].setImageResource(R.drawable.tab_purchase_off);
                tabsIvs[3].setImageResource(R.drawable.tab_shelf_on);
                tabsIvs[4].setImageResource(R.drawable.tab_mine_off);
                break;
            case 4:// 点的是我的
                tabsIvs[0].setImageResource(R.drawable.tab_order_off);
                tabsIvs[1].setImageResource(R.drawable.tab_settle_off);
                tabsIvs[2].setImageResource(R.drawable.tab_purchase_off);
                tabsIvs[3].setImageResource(R.drawable.tab_shelf_off);
                tabsIvs[4].setImageResource(R.drawable.tab_mine_on);
                break;
            default:
                break;
        }
    }

    public static Intent newIntent(Context context, int flag) {
        Intent i = new Intent(context, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task. The page
        // extra is read by checkFrom only when the activity is created; onNewIntent always opens
        // tab 0.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addCategory(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.putExtra("page", flag);
        return i;
    }

    /**
     * 吧avos的token提交给服务器
     */
    private void updateAvosToken() {
        GetParamsUtill paramsUtill = new GetParamsUtill();
        // Sends the push installation id from AVInstallation as avos_token. The 1042 reply is only
        // logged in onSuccess.
        paramsUtill.addParam("avos_token", AVInstallation.getCurrentInstallation().getInstallationId());
        NetWorkUtill netWorkUtill = new NetWorkUtill();
        netWorkUtill.requestString(paramsUtill.getParams(), this, 1042, new Constant().updateBuserUrl, "更新avos_token返回结果");
    }

    public void dealWhithUpdate(String res, String msg, Object obj) {
        // Only a "0" result counts as success; any other value shows the server message as a
        // toast.
        if (res.equals("0")) {
            UpdateBean updateBean = (UpdateBean) obj;
            String version = updateBean.getVersion();
            int version_code = updateBean.getVersion_code();
            String download_url = updateBean.getDownload_url();
            String fileName = download_url.substring(download_url.lastIndexOf("/") + 1, download_url.length());
            // 取不到本地版本时按服务器版本处理，不提示更新
            String versionName = version;
            int versionCode = version_code;
            PackageManager pm = getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
                versionName = packageInfo.versionName;
                versionCode = packageInfo.versionCode;
                Constant.printLog(LOG_TAG, "现在的版本号", versionName);
                Constant.printLog(LOG_TAG, "VersionCode", versionCode + "");
            } catch (Exception e) {
                Constant.printLog(LOG_TAG, "获得版本号错误", "");
            }
            // Both checks must hold: the version name must differ and the local version code must
            // be lower. Example: installed 1.2 with code 12 against server 1.3 with code 13
            // prompts; a server entry with a new name but code 12 does not.
            if (!versionName.equals(version) && versionCode < version_code) {
                String version_log = updateBean.getVersion_log();
                String message = version_log + "\n请点击确认并重启应用进行更新";
                Dialog okHintDialog = globalDialogBuilder.setTitle("发现新版本").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming kills this process, so the app has to be started again. The
                        // dialog is made non-cancelable below, so the back key cannot dismiss it.
                        android.os.Process.killProcess(android.os.Process.myPid()); //获取PID
                    }
                }).create();
                okHintDialog.setCancelable(false);
                okHintDialog.show();
            }
        } else {
            showToast(msg);
        }
    }

    public void getData() {
        // onSuccess and onFail both close this dialog when a reply arrives while it is showing.
        progressDialog.show();
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        netWorkUtill.requestObject(getParamsUtill.getParams(), this, 1027, new Constant().storeInfoUrl, "获取用户信息返回结果", UserBean.class);
    }

    /**
     * 启动主页面
     */
    public void goMainView() {
        // The new MainActivity carries no page extra, so it opens on the order tab; this instance
        // then finishes.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void initArgs() {
        super.initArgs();

        // A determinate horizontal progress dialog that the user cannot cancel, configured once
        // here.
        downLoadProgress = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        downLoadProgress.setIndeterminate(false);
        downLoadProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downLoadProgress.setCancelable(false);

        // The fragments must exist before initView adds them to the container. The order of the
        // list adds below sets each tab's index.
        orderFragment = new OrderBaseFragment();
        settleFragment = new SettleBaseFragment();
        purchaseFragment = new PurchaseBaseFragment();
        shelfFragment = new ShelfFragment();
        myFragment = new MyFragment();
        fragments = new ArrayList<>();
        fragments.add(orderFragment);
        fragments.add(settleFragment);
        fragments.add(purchaseFragment);
        fragments.add(shelfFragment);
        fragments.add(myFragment);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.transaction_ll).setOnClickListener(this);
        findViewById(R.id.settlement_ll).setOnClickListener(this);
        findViewById(R.id.store_buy_ll).setOnClickListener(this);
        findViewById(R.id.goods_shelf_ll).setOnClickListener(this);
        findViewById(R.id.mine_ll).setOnClickListener(this);
        // Icon and label arrays follow the same order as the fragments list, index 0 to 4.
        tabsIvs = new ImageView[]{(ImageView) findViewById(R.id.transaction_iv), (ImageView) findViewById(R.id.settlement_iv),
                (ImageView) findViewById(R.id.store_buy_iv), (ImageView) findViewById(R.id.goods_shelf_iv), (ImageView) findViewById(R.id.mine_iv)};
        tabTvs = new TextView[]{(TextView) findViewById(R.id.transaction_tv), (TextView) findViewById(R.id.settlement_tv),
                (TextView) findViewById(R.id.store_buy_tv), (TextView) findViewById(R.id.goods_shelf_tv), (TextView) findViewById(R.id.mine_tv)};
        // All five fragments go into the same container and stay visible together until checkFrom
        // calls goFragment, which hides all but one.
        getSupportFragmentManager().beginTransaction().add(R.id.container, orderFragment).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.container, settleFragment).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.container, purchaseFragment).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.container, shelfFragment).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.container, myFragment).commit();
    }

    @Override
    public void onClick(View v) {
        // Each tab layout maps to the fragment index given in initArgs; clicks on any other view
        // do nothing.
        switch (v.getId()) {
            case R.id.transaction_ll:// 点的是订单
                // 设置颜色
                goFragment(0);
                break;

            case R.id.settlement_ll:// 点的是结算
                goFragment(1);
                break;

            case R.id.store_buy_ll:// 点的是采购
                goFragment(2);
                break;

            case R.id.goods_shelf_ll:// 点的是货架
                goFragment(3);
                break;

            case R.id.mine_ll:// 点的是我的
                goFragment(4);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 判断是否登陆
        if (checkLogin() == null) {
            // Without a stored login, the activity opens LoginActivity, finishes and returns
            // before any view setup or request runs.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // initArgs must come before initView, which adds the fragments it
        // creates, and checkFrom needs both the fragments and the tab views.
        initArgs();
        initView();
        checkFrom();
        // The requests below start only after the tabs exist. Their replies reach onSuccess under
        // codes 1027, 10038, 1059, 1042 and 1009.
        getData();
        checkRegisterStatus();
        getDictionaries();
        updateAvosToken();
        update();
        PushUtil.startPollingService(this, 120, PushHelperService.class, "com.dorrilor.android.bclient.PushHelperService");
    }

    @Override
    public void onFail(String erroMessage) {
        super.onFail(erroMessage);
        // A failure on any request closes the loading dialog if it is showing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onFinishh(String name) {
        super.onFinishh(name);
        // Whatever name is passed, this activity finishes.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the shelf search layout is open, back only closes it and does not count toward
            // leaving.
            if (shelfFragment.isSearchShow) {
                shelfFragment.closeSearchLayout();
            } else {
                // Two presses less than 1500 ms apart send the user to the home screen without
                // finishing this activity. Example: presses at 0 ms and 1000 ms go home; a second
                // press at 2000 ms instead shows the hint again and restarts the window from 2000.
                if ((System.currentTimeMillis() - currentTime) < 1500) {
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addCategory(Intent.CATEGORY_HOME);
                    startActivity(i);
                } else {
                    showToast("再按一次退出");
                    currentTime = System.currentTimeMillis();
                }
            }
            // Back is always consumed here. Every other key returns false without calling the
            // superclass.
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Always returns to the order tab; the new intent's page extra is not read.
        goFragment(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with AVAnalytics.onResume in onResume, so the analytics calls follow each visible
        // period.
        AVAnalytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AVAnalytics.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter("UncaughtException");
        // Registration follows the started state: onStart adds the receiver and onStop removes it,
        // keeping each register matched by one unregister.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(receiver);
    }

    @Override
    public void onSuccess(int response, String res, String msg, Object obj) {
        super.onSuccess(response, res, msg, obj);
        // The loading dialog closes on every reply code, not only on the 1027 user info reply that
        // opened it.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        switch (response) {
            case 1027:// 获取用户信息返回结果
                // On success the UserBean is saved to shared preferences. Otherwise a retry hint
                // is shown, but the request is not sent again.
                if (res.equals("0")) {
                    // 获取数据成功,储存用户信息
                    SharedPreferenceUtill.getInstance(this).saveUserInfoTolocal((UserBean) obj);
                } else {
                    // 获取数据失败，再试一次
                    showToast("获取用户信息失败，请重试");
                }
                break;
            case 1042:// 更新avos_token返回结果
                // Logs only whether the reply code was "0"; nothing else reacts to it.
                Constant.printLog(LOG_TAG, "saveAvosToken", "--code:" + res.equals("0") + "--");
                break;
            case 10038:// 判断登陆后应该跳转到的页面
                // On success, status 1 opens the store info screen and status 2 the cash info
                // screen. Any other status, or a null body, stays here. A reply other than "0"
                // shows the server's message and also stays here.
                if ("0".equals(res)) {
                    // A null body with a "0" result falls through and leaves the user on this
                    // screen.
                    RegisterStatus status = (RegisterStatus) obj;
                    if (status != null) {
                        switch (status.getInteger()) {
                            case 1:
							/* 跳转填写店铺画面 */
                                Intent intent1 = new Intent(this, StoreInfoActivity.class);
                                startActivity(intent1);
                                finish();
                                break;
                            case 2:
							/* 跳转填写资料画面 */
                                Intent intent2 = new Intent(this, CashInfoActivity.class);
                                startActivity(intent2);
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    showToast(msg);
                }
                break;
            case 1059:// 获得全国城市返回结果
                if (res.equals("0")) {
                    DictionariesProvinceMainBean dictionarisBean = (DictionariesProvinceMainBean) obj;
                    // A null bean is skipped; what gets stored is the bean's toString output.
                    if (dictionarisBean != null) {
                        SharedPreferenceUtill.getInstance(this).saveDictionaries(dictionarisBean.toString());
                    }
                }
                break;
            case 1009:// 更新应用返回结果
                // The version check and any restart prompt happen in dealWhithUpdate.
                dealWhithUpdate(res, msg, obj);
                break;
            default:
                break;
        }
    }

    /**
     * 检查app更新
     */
    public void update() {
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        // Identifies the platform to the upgrade endpoint. The 1009 reply goes to dealWhithUpdate.
        getParamsUtill.addParam("client", "Android");
        NetWorkUtill netWorkUtill = new NetWorkUtill();
        netWorkUtill.requestObject(getParamsUtill.getParams(), this, 1009, new Constant().upgradeUrl, "更新应用返回结果", UpdateBean.class);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares against the same action string used for the IntentFilter in onStart.
            if ("UncaughtException".equals(intent.getAction())) {
            }
        }
    };
}
