/*
 * Shows the merchant's own profile screen: store details, red warnings for incomplete settings,
 * the open/closed badge and entry points to the settings activities. Four network requests are
 * told apart by their result codes in onSuccess: user info 1027, store info 10037, apply online
 * 10040 and the open/close upload 1026. Store info is both rendered by setStoreInfo and cached in
 * ACache under "storeinfo", and apply, initView and onClick read it back from there. The open
 * state lives in is_ontime on the UserBean returned by checkLogin(). onSuccess flips and saves
 * that value, and a broadcast receiver reads it again. onCreateView must inflate and bind the
 * views before initView runs, and the receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package com.dorrilor.android.bclient.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.main.LoginActivity;
import com.dorrilor.android.bclient.activity.main.LoginModiPassAct;
import com.dorrilor.android.bclient.activity.main.WebViewMainActivity;
import com.dorrilor.android.bclient.activity.my.MyBankInforAct;
import com.dorrilor.android.bclient.activity.my.MyBusinessTimeAct;
import com.dorrilor.android.bclient.activity.my.MyContactActivity;
import com.dorrilor.android.bclient.activity.my.MyDeliverPriceAct;
import com.dorrilor.android.bclient.activity.my.MyDeliverTimeAct;
import com.dorrilor.android.bclient.activity.my.MyGuaranteeMoney;
import com.dorrilor.android.bclient.activity.my.MyJianJieAct;
import com.dorrilor.android.bclient.activity.my.MyRangeManageAct;
import com.dorrilor.android.bclient.activity.my.MyStoreAuthAct;
import com.dorrilor.android.bclient.activity.my.MyVillageAct;
import com.dorrilor.android.bclient.activity.my.SettingAct;
import com.dorrilor.android.bclient.activity.my.help.MyHelpAct;
import com.dorrilor.android.bclient.application.BApplication;
import com.dorrilor.android.bclient.bean.UserBean;
import com.dorrilor.android.bclient.bean.my.StoreInfo;
import com.dorrilor.android.bclient.bean.regist.StaticInfo;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.ScrollViewOnRefreshListener;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.utill.ACache;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;
import com.dorrilor.android.bclient.utill.ShopCarDataCashUtil;
import com.dorrilor.android.bclient.utill.StringUtill;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.List;

import org.apache.http.NameValuePair;

public class MyFragment extends BaseFragment {

    public static final String LOG_TAG = MyFragment.class.getSimpleName();
    // 切换营业状态的广播
    private static final String MY_FRAGMENT_REFRESH_STATE = "MyFragment_RefreshBusinessState";
    // 订单列表的广播，如果营业状态发生变化，广播给自己更改
    private static final String ORDER_FRAGMENT_REFRESH_STATE = "OrderBaseFragment_RefreshBusinessState";
    /**
     * These fields are filled by ButterKnife.bind in onCreateView and stay null until then, so
     * initView and setStoreInfo must only run after binding.
     */
    @Bind(R.id.authstatus)
    ShimmerTextView authDescTv;
    @Bind(R.id.apply_btn)
    Button applyBtn;
    @Bind(R.id.rl_auth)
    RelativeLayout authRl;
    @Bind(R.id.range_valid)
    TextView rangeTv;
    @Bind(R.id.intro)
    TextView introTv;
    @Bind(R.id.btn_setting)
    Button settingBtn;
    @Bind(R.id.v_line)
    View viewLine;
    /**
     * Shows 未认证 in red when business authentication is incomplete, and is blank otherwise.
     */
    @Bind(R.id.tv_my_auth_notice)
    TextView myAuthNotice;
    /**
     * Only goCloseStore writes this; the other methods call checkLogin() again each time instead
     * of reading it.
     */
    private UserBean userBean;
    /**
     * Created and registered in onCreate through initArgs, once per fragment instance, and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;
    private TextView businessTimeTv;//营业时间
    private TextView deliTv;//配送起送价
    private TextView deliveryTimeTv;
    private TextView nameTv;//商家名字
    private TextView changeVersionName;//版本号
    /**
     * Open/closed badge, written by the receiver, by onSuccess 1026 and by setStoreInfo. All three
     * use the same pairs: 营业中 with the red close background, and 已打烊 with the green open
     * background.
     */
    private TextView closeStoreTv;
    private TextView telTv;//商家电话
    private TextView addressTv;//商家地址
    /**
     * onSuccess and onFail both end a running refresh, so the pull spinner stops when the first of
     * the two requests a pull starts comes back.
     */
    private PullToRefreshScrollView scrollView;
    private TextView descTv;
    private ImageView icon;
    /**
     * Root of the layout inflated in onCreateView; initView looks up the views that are not bound
     * through it.
     */
    private View contentView;

    /**
     * Updates the badge when the order list announces a change in business state. It only listens
     * for ORDER_FRAGMENT_REFRESH_STATE, so the MY_FRAGMENT_REFRESH_STATE this fragment sends out
     * never reaches it.
     */
    public class BroadcastReceiver extends android.content.BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The ifs have no braces, so the else pairs with the "1" test. A null is_ontime or any
            // other action leaves the badge as it was; "1" shows open and any other value shows
            // closed.
            if (intent.getAction().equals(ORDER_FRAGMENT_REFRESH_STATE))
                if (checkLogin().getIs_ontime() != null)
                    if (checkLogin().getIs_ontime().equals("1")) {
                        closeStoreTv.setText("营业中");
                        closeStoreTv.setBackgroundResource(R.drawable.btn_red_store_close);
                    } else {
                        closeStoreTv.setText("已打烊");
                        closeStoreTv.setBackgroundResource(R.drawable.btn_green_store_open);
                    }

        }
    }

    /**
     * Builds a GET URL from hiveUrl and the parameters in insertion order, putting ? before the
     * first one and & before the rest. With store_id 42 the result is hiveUrl?store_id=42. The URL
     * is then opened in WebViewMainActivity under the title 服务范围.
     */
    private void goHiveView() {
        StringBuffer stringBf = new StringBuffer();
        stringBf.append(new Constant().hiveUrl);
        GetParamsUtill paramsUtill = new GetParamsUtill();
        paramsUtill.addParam("store_id", checkLogin().getStore_id());
        List<NameValuePair> list = paramsUtill.getParams();
        for (int i = 0; i < list.size(); i++) {
            NameValuePair nameValuePair = list.get(i);
            if (i == 0)
                stringBf.append("?").append(nameValuePair.getName()).append("=")
                        .append(nameValuePair.getValue());
            else
                stringBf.append("&").append(nameValuePair.getName()).append("=")
                        .append(nameValuePair.getValue());
        }
        Log.i("获取服务范围H5url", stringBf.toString());
        startActivity(WebViewMainActivity.newIntent(getActivity(), stringBf.toString(), "服务范围"));
        // overridePendingTransition has to come right after startActivity to apply to that launch;
        // the same pattern repeats in onClick.
        getActivity().overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
    }

    /**
     * 配置地址
     */
    @OnClick(R.id.address_layout)
    void address() {
        showToast("如需修改请联系客服");
    }

    /**
     * 申请上线
     */
    @OnClick(R.id.apply_btn)
    void apply() {
        // Checks the cached store info rather than fresh server data, so it reflects the last
        // successful 10037 reply, and with no cache the tap does nothing. The checks run in a
        // fixed order and stop at the first gap, so only one toast appears. For example, a store
        // that is neither authenticated nor described only hears about authentication.
        StoreInfo storeInfo = (StoreInfo) ACache.get(BApplication.getContext()).getAsObject("storeinfo");
        if (storeInfo != null) {
            if (storeInfo.getIs_business_auth_complete().equals("0"))//0：没有完善 1：完善
            {
                showToast("商家还未认证，请完善后再提交");
                return;
            }
            if (storeInfo.getIs_business_range_complete().equals("0"))//0：没有完善 1：完善
            {
                showToast("配送范围还未完善，请完善后再提交");
                return;
            }
            if (StringUtill.isEmpty(storeInfo.getBusiness_time())) {
                showToast("营业时间还未完善，请完善后再提交");
                return;
            }
            if (StringUtill.isEmpty(storeInfo.getIntro())) {
                showToast("简介还未完善，请完善后再提交");
                return;
            }
            if (StringUtill.isEmpty(storeInfo.getLimit_price())) {
                showToast("起送价格还未完善，请完善后再提交");
                return;
            }
            if (StringUtill.isEmpty(storeInfo.getSend_time())) {
                showToast("送货时间段还未完善，请完善后再提交");
                return;
            }
            // Only reached after every check passes; confirming sends code 10040, whose reply
            // onSuccess handles.
            globalDialogBuilder.setTitle("确认要申请上线吗？").setMessage("请尽量上架足量商品，并设置合理价格，审核通过后店铺会直接上线").setPositiveButton("确定", new
                    DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            GetParamsUtill paramsUtill = new GetParamsUtill();
                            // MyFragment.this is needed as the callback because inside the dialog
                            // listener plain this is the listener itself. The parameter list
                            // carries nothing beyond what GetParamsUtill adds by default.
                            netWorkUtill.requestObject(paramsUtill.getParams(), MyFragment.this, 10040, new Constant()
                                    .onlineOrderUrl, "申请上线", StoreInfo.class);
                        }
                    }).setNegativeButton("取消", null).create().show();
        }
    }

    /**
     * 获取用户信息
     */
    public void getData() {
        // Code 1027 routes the UserBean reply to onSuccess, which saves it to SharedPreferences
        // when the status is "0".
        GetParamsUtill paramsUtill = new GetParamsUtill();
        netWorkUtill.requestObject(paramsUtill.getParams(), this, 1027, new Constant().storeInfoUrl
                , "获取用户信息返回结果", UserBean.class);
    }

    /**
     * 获取认证信息
     */
    public void getStoreInfo() {
        GetParamsUtill paramsUtill = new GetParamsUtill();
        // With no stored store id the request is skipped entirely, and the screen keeps whatever
        // the cache showed.
        String storeId = SharedPreferenceUtill.getInstance(getActivity()).getStoreId();
        if (!StringUtill.isEmpty(storeId)) {
            paramsUtill.addParam("store_id", storeId);
            netWorkUtill.requestObject(paramsUtill.getParams(), this, 10037, new Constant().getStoreInfoUrl
                    , "storeinfo", StoreInfo.class);
        }
    }

    @OnClick(R.id.rl_auth)
    void goAuth() {
        Intent intent = new Intent(getActivity(), MyStoreAuthAct.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_auth_status)
    void goAuthStatuc() {
        // Opens the auth-status page using the URL from the cached static info; without that cache
        // nothing opens.
        StaticInfo staticinfo = (StaticInfo) ACache.get(BApplication.getContext()).getAsObject("staticinfo");
        if (staticinfo != null) {
            String url = staticinfo.getAuth_status_step_url();
            Intent webViewIntent = WebViewMainActivity.newIntent(getActivity(), url, "认证状态");
            startActivity(webViewIntent);
        }
    }

    /**
     * Reads the current state first. When the store is open ("1"), it asks for confirmation and
     * then uploads status 1 to close. Any other value uploads status 0 at once, without a dialog.
     * Both paths use code 1026, and its reply flips is_ontime locally.
     */
    public void goCloseStore() {
        userBean = checkLogin();
        if ("1".equals(userBean.getIs_ontime())) {
            new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("确定要打烊吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // 发起请求
                            progressDialog.show();
                            RequestParams params = new RequestParams();
                            params.put("status", 1);
                            params.put("store_id", checkLogin().getStore_id());
                            params.put("user_id", checkLogin().getId());
                            netWorkUtill.upload(params, MyFragment.this, 1026,
                                    new Constant().setOnTimeUrl, "快速打烊返回结果");
                        }

                    })
                    .setNegativeButton("取消", null).create().show();
        } else {
            // Shown before each upload and dismissed in onSuccess or onFail, whatever the result.
            progressDialog.show();
            RequestParams params = new RequestParams();
            params.put("status", 0);
            params.put("store_id", checkLogin().getStore_id());
            params.put("user_id", checkLogin().getId());
            netWorkUtill.upload(params, this, 1026, new Constant().setOnTimeUrl,
                    "快速打烊返回结果");
        }
    }

    @OnClick(R.id.btn_setting)
    void goSetting() {
        Intent intent = new Intent(getActivity(), SettingAct.class);
        startActivity(intent);
    }

    public void initArgs() {
        // The receiver is registered on the hosting activity, and onDestroy unregisters this same
        // object.
        receiver = new BroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ORDER_FRAGMENT_REFRESH_STATE);
        getActivity().registerReceiver(receiver, filter);
    }

    /**
     * Expects contentView to be inflated and ButterKnife binding to be done, since settingBtn is a
     * bound field; onCreateView calls it only after both.
     */
    public void initView() {
        settingBtn.setText("设置");
        settingBtn.setVisibility(View.VISIBLE);
        scrollView = (PullToRefreshScrollView) contentView.findViewById(R.id.scrollview);
        // The arguments (true, false) relabel only the loading layout for pulls from the start,
        // the only direction that triggers a refresh here.
        scrollView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        scrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开开始刷新");
        scrollView.getLoadingLayoutProxy(true, false).setTextTypeface(Typeface.DEFAULT);
        // A pull sends both the user request and the store request again.
        scrollView.setOnRefreshListener(new ScrollViewOnRefreshListener() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
                getStoreInfo();
            }
        });

        // R.id.intro is also the view ButterKnife binds to introTv, so descTv and introTv refer to
        // the same TextView.
        descTv = (TextView) contentView.findViewById(R.id.intro);
        businessTimeTv = (TextView) contentView.findViewById(R.id.busiRange_tv);
        deliTv = (TextView) contentView.findViewById(R.id.delivery_price_tv);
        deliveryTimeTv = (TextView) contentView.findViewById(R.id.delivery_time_tv);
        closeStoreTv = (TextView) contentView.findViewById(R.id.closeStore_tv);
        nameTv = (TextView) contentView.findViewById(R.id.store_name_tv);
        telTv = (TextView) contentView.findViewById(R.id.telphone_tv);
        addressTv = (TextView) contentView.findViewById(R.id.address_tv);
        icon = (ImageView) contentView.findViewById(R.id.logo);

        // These rows all route to the onClick override below, which picks the target screen by
        // view id.
        contentView.findViewById(R.id.rl_delivery_range).setOnClickListener(this);
        contentView.findViewById(R.id.layout_prof).setOnClickListener(this);
        contentView.findViewById(R.id.businessTime_layout).setOnClickListener(this);
        contentView.findViewById(R.id.rl_myBankInforAct).setOnClickListener(this);
        contentView.findViewById(R.id.rl_modi_pass).setOnClickListener(this);
        contentView.findViewById(R.id.rl_help).setOnClickListener(this);
        contentView.findViewById(R.id.deliveryTime_layout).setOnClickListener(this);
        contentView.findViewById(R.id.myDelivery_price_layout).setOnClickListener(this);
        contentView.findViewById(R.id.set_delivery_price_layout).setOnClickListener(this);
        contentView.findViewById(R.id.contact_phone_layout).setOnClickListener(this);
        contentView.findViewById(R.id.rl_myCloseAct).setOnClickListener(this);
        contentView.findViewById(R.id.rl_guarantee_money).setOnClickListener(this);
        contentView.findViewById(R.id.back).setVisibility(View.GONE);
        TextView title = (TextView) contentView.findViewById(R.id.title);
        title.setText("我");
        // Fills the screen from the last cached store info before the network replies arrive. A
        // cached entry with an empty phone is skipped.
        StoreInfo storeInfo = (StoreInfo) ACache.get(BApplication.getContext()).getAsObject("storeinfo");
        if (storeInfo != null && !StringUtill.isEmpty(storeInfo.getPhone())) {
            setStoreInfo(storeInfo);
        }

    }

    @Override
    public void onClick(View v) {
        // BaseFragment's handler runs first for every click; ids missing from this switch do
        // nothing more here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.contact_phone_layout://联系客服
                startActivity(new Intent(getActivity(), MyContactActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
                break;
            case R.id.rl_delivery_range:// 配送范围
                startActivity(new Intent(getActivity(), MyRangeManageAct.class));
                break;
            case R.id.layout_prof://店铺简介
                startActivity(new Intent(getActivity(), MyJianJieAct.class));
                getActivity().overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
                break;
            case R.id.deliveryTime_layout://送货时间段
                startActivity(new Intent(getActivity(), MyDeliverTimeAct.class));
                getActivity().overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
                break;
            case R.id.set_delivery_price_layout://起送价格
                // Only auth_status "0" opens the price editor. Any other non-null status shows a
                // toast, and a missing cache or a null status does nothing.
                StoreInfo storeInfo = (StoreInfo) ACache.get(BApplication.getContext()).getAsObject("storeinfo");
                if (storeInfo != null) {
                    if (storeInfo.getAuth_status() != null) {
                        if (storeInfo.getAuth_status().equals("0")) {
                            startActivity(new Intent(getActivity(), MyDeliverPriceAct.class));
                            getActivity().overridePendingTransition(R.anim.slide_right_in,
                                    R.anim.slide_left_out);
                        } else {
                            showToast("如需修改起送价格请联系客服");
                        }
                    }
                }
                break;
            case R.id.myDelivery_price_layout:// 小区
                startActivity(new Intent(getActivity(), MyVillageAct.class));
                getActivity().overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
                break;
            case R.id.businessTime_layout://营业时间段
                startActivity(new Intent(getActivity(), MyBusinessTimeAct.class));
                getActivity().overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
                break;
            case R.id.rl_myBankInforAct:// 提现账户
                startActivity(new Intent(getActivity(), MyBankInforAct.class));
                getActivity().overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
                break;
            case R.id.rl_myCloseAct:// 打烊
                goCloseStore();
                break;
            case R.id.rl_modi_pass:// 修改密码
                startActivity(new Intent(getActivity(), LoginModiPassAct.class));
                getActivity().overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
                break;
            case R.id.rl_help:// 帮助
                startActivity(new Intent(getActivity(), MyHelpAct.class));
                getActivity().overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
                break;
            case R.id.rl_guarantee_money: // 保证金
                startActivity(new Intent(getActivity(), MyGuaranteeMoney.class));
                getActivity().overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here rather than in onCreateView means a view that is created again does not
        // add a second receiver.
        initArgs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: bind must come before initView, which touches bound fields. onResume,
        // which runs after this, sends the same two requests again.
        contentView = inflater.inflate(R.layout.ac_my_view, container, false);
        ButterKnife.bind(this, contentView);
        initView();
        getData();
        getStoreInfo();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate via initArgs.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onFail(String errorStr) {
        super.onFail(errorStr);
        // Does the same cleanup as onSuccess, so neither the progress dialog nor the pull spinner
        // stays up after a failed request.
        progressDialog.dismiss();
        if (scrollView.isRefreshing()) {
            scrollView.onRefreshComplete();
        }
        showToast(errorStr);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so changes made in the settings activities opened from this
        // screen show up on return.
        getData();
        getStoreInfo();
    }

    @Override
    public void onSuccess(int resultType, String isSuccess, String msg, Object data) {
        // This cleanup runs for every result code, before the base class and the switch see the
        // reply.
        progressDialog.dismiss();
        if (scrollView.isRefreshing()) {
            scrollView.onRefreshComplete();
        }
        super.onSuccess(resultType, isSuccess, msg, data);
        switch (resultType) {
            case 1027: //获取用户信息返回结果
                // Throughout this switch an isSuccess of "0" means the request succeeded.
                if (isSuccess.equals("0")) {
                    UserBean user = (UserBean) data;
                    if (user != null)
                        SharedPreferenceUtill.getInstance(getActivity()).saveUserInfoTolocal(user);
                }
                break;
            // On success, saves an empty UserBean over the stored user and clears the
            // shopping-cart cache, then opens the login screen.
            case 1015: //退出返回结果
                if (isSuccess.equals("0")) {
                    showToast("已成功注销");
                    SharedPreferenceUtill.getInstance(getActivity()).saveUserInfoTolocal(new UserBean());
                    ShopCarDataCashUtil.getInstance(getActivity()).removeAll();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else
                    showToast("注销失败，请重试");
                break;
            case 1026: //快速打烊返回结果
                if (isSuccess.equals("0")) {
                    // The new state is derived from the stored is_ontime, not from the reply data:
                    // "1" becomes "0" and any other value becomes "1", as goCloseStore sent status
                    // 0 (open) for it. It is saved before the broadcast goes out.
                    if ("1".equals(checkLogin().getIs_ontime())) {
                        closeStoreTv.setText("已打烊");
                        closeStoreTv.setBackgroundResource(R.drawable.btn_green_store_open);
                        UserBean user = checkLogin();
                        user.setIs_ontime("0");
                        SharedPreferenceUtill.getInstance(getActivity()).saveUserInfoTolocal(user);
                    } else {
                        closeStoreTv.setText("营业中");
                        closeStoreTv.setBackgroundResource(R.drawable.btn_red_store_close);
                        UserBean user = checkLogin();
                        user.setIs_ontime("1");
                        SharedPreferenceUtill.getInstance(getActivity()).saveUserInfoTolocal(user);
                    }
                    // Sent under this fragment's own action, which its receiver does not subscribe
                    // to.
                    getActivity().sendBroadcast(new Intent(MY_FRAGMENT_REFRESH_STATE));
                } else
                    showToast(msg);
                break;
            case 10037: //获取认证信息
                // The reply is both shown and cached under "storeinfo", the key that apply,
                // initView and onClick read. A null reply leaves the old cache in place.
                StoreInfo storeInfo = (StoreInfo) data;
                if (storeInfo != null) {
                    setStoreInfo(storeInfo);
                    ACache aCache = ACache.get(BApplication.getContext());
                    aCache.put("storeinfo", storeInfo);
                } else
                    showToast("获取用户信息失败，请重试");
                break;
            case 10040: //申请上线
                // Store info is fetched again whatever the outcome, so the auth status and the
                // apply button's visibility update.
                showToast(isSuccess.equals("0") ? "申请成功" : msg);
                getStoreInfo();
                break;
        }

    }

    /**
     * First writes each field with its value in gray, then the 未完善 checks further down overwrite
     * the empty ones in red, so those checks must stay after the plain writes. A null limit price,
     * for example, briefly becomes "null元" through string concatenation before that overwrite.
     */
    public void setStoreInfo(StoreInfo storeInfo) {
        ImageLoader.getInstance().displayImage(storeInfo.getAvatar_img_url() + "_M", icon);
        introTv.setText(storeInfo.getIntro());
        introTv.setTextColor(getResources().getColor(R.color.gray));
        businessTimeTv.setText(storeInfo.getBusiness_time());
        businessTimeTv.setTextColor(getResources().getColor(R.color.gray));
        deliTv.setText(storeInfo.getLimit_price() + "元");
        deliTv.setTextColor(getResources().getColor(R.color.gray));
        if (!StringUtill.isEmpty(storeInfo.getSend_time())) {
            // A send time of 08:00,12:00;14:00,18:00 becomes two lines, 08:00~12:00 and
            // 14:00~18:00.
            deliveryTimeTv.setText(storeInfo.getSend_time().replace(";", "\n").replace(",", "~"));
            deliveryTimeTv.setTextColor(getResources().getColor(R.color.gray));
        } else {
            deliveryTimeTv.setText("未完善");
            deliveryTimeTv.setTextColor(Color.RED);
        }
        nameTv.setText(storeInfo.getStore_name());
        telTv.setText(storeInfo.getPhone());
        addressTv.setText(storeInfo.getAddress());
        authDescTv.setText(storeInfo.getAuth_status_desc());
        // A new Shimmer is started on authDescTv on every call, which includes each refresh.
        Shimmer shimmer = new Shimmer();
        shimmer.start(authDescTv);

        //营业中
        if (storeInfo.getStore_current_status().equals("0")) {
            // store_current_status is coded the opposite way to is_ontime: here "0" means open and
            // "1" means closed. Any other value leaves the badge unchanged.
            closeStoreTv.setText("营业中");
            closeStoreTv.setBackgroundResource(R.drawable.btn_red_store_close);
        } else if (storeInfo.getStore_current_status().equals("1")) {
            closeStoreTv.setText("已打烊");
            closeStoreTv.setBackgroundResource(R.drawable.btn_green_store_open);
        }

        //未完善
        if (StringUtill.isEmpty(storeInfo.getLimit_price())) {
            deliTv.setText("未完善");
            deliTv.setTextColor(Color.RED);
        }
        // An auth-complete flag of "0" marks authentication as incomplete; any other value clears
        // the notice.
        if (storeInfo.getIs_business_auth_complete().equals("0")) {
            myAuthNotice.setText("未认证");
            myAuthNotice.setTextColor(Color.RED);
        } else
            myAuthNotice.setText("");

        if (StringUtill.isEmpty(storeInfo.getIntro())) {
            introTv.setText("未完善");
            introTv.setTextColor(Color.RED);
        }
        if (StringUtill.isEmpty(storeInfo.getBusiness_time())) {
            businessTimeTv.setText("未完善");
            businessTimeTv.setTextColor(Color.RED);
        }
        // The range flag follows the same coding: "0" shows 未完善 in red, and any other value blanks
        // the text.
        if (storeInfo.getIs_business_range_complete().equals("0")) {
            rangeTv.setText("未完善");
            rangeTv.setTextColor(Color.RED);
        } else
            rangeTv.setText("");

        //状态判断切换
        switch (String.valueOf(storeInfo.getAuth_status())) {
            // auth_status 0 and 5 show the apply button, the auth row and its divider. 1 and 9
            // hide all three, and any other value (or none) leaves their visibility unchanged.
            case "0":
                applyBtn.setVisibility(View.VISIBLE);
                authRl.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
                break;
            case "1":
                applyBtn.setVisibility(View.GONE);
                authRl.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
                break;
            case "5":
                applyBtn.setVisibility(View.VISIBLE);
                authRl.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
                break;
            case "9":
                applyBtn.setVisibility(View.GONE);
                authRl.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
                break;
        }
    }


}
