/*
 * Shows the store's account figures (balance, money arriving soon, total withdrawn, cycle
 * description) above a paged list of records, all loaded by one request numbered 1048. That
 * request is sent again from page 1 on pull-down, after a successful recharge and after a
 * successful withdrawal. The latest reply is kept in myAccountBean and steers the withdraw button:
 * it sets whether the button is enabled and whether pressing it opens an amount dialog or
 * withdraws the arriving amount at once. Withdrawals go out as request 1051, and recharging
 * happens in SettleRechargeActivity, started for a result.
 */
package com.dorrilor.android.bclient.activity.settle;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.adapter.ActMyAccountAdapter;
import com.dorrilor.android.bclient.bean.settle.MyAccountBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;

import java.util.ArrayList;
import java.util.List;

/***
 * 我的账户
 */
public class SettleMyAccountActivity extends BaseActivity {
    private TextView balanceTv, soonTv, cumulativeTv, cycleTv;
    private Button withdrawBtn;
    private Button rechargeBtn;
    private PullToRefreshListView lv;
    /**
     * Rows of the record list; replaced by a fresh load and appended to on pull-up.
     */
    List<MyAccountBean.MyAccountItemBean> itemBeanList = new ArrayList<>();
    private ActMyAccountAdapter adapter;
    /**
     * Latest successful 1048 reply; read by the withdraw dialog and the withdraw button, and null
     * until the first one arrives.
     */
    private MyAccountBean myAccountBean;
    private int page = 1;
    /**
     * True when the next reply should replace the rows (first load, pull-down), false when it
     * should be appended (pull-up).
     */
    private boolean isNew = true;
    /**
     * Request code that lets onActivityResult pick out the return from the recharge screen.
     */
    private final int GO_RECHARGE_VIEW_REQUEST = 1000;
    private String btnMsg,btnStatus;


    /**
     * Stays false until a 1048 reply sets it from can_custom_money; while false, the withdraw
     * button sends the arriving amount without asking.
     */
    private boolean canCustomMoney = false;  //是否可以自定义金额

    private void showDialog(String hintCash) {
        View view = LayoutInflater.from(SettleMyAccountActivity.this).inflate(R.layout.dialog_withdraw_cash_view, null, false);
        final EditText editText = (EditText) view.findViewById(R.id.registe_company_name_et);
        // The hint shows the balance from the last loaded reply.
        editText.setHint("当前余额￥" + myAccountBean.getBalance());
        globalDialogBuilder.setTitle("提现").setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String resultMoney = editText.getText().toString().trim();
                // Empty input shows a toast and sends nothing; otherwise the trimmed text is sent
                // as the typed string.
                if (!TextUtils.isEmpty(resultMoney)) {
                    withdrawCash(resultMoney);
                } else {
                    showToast("请输入提现金额");
                }
            }
        }).setNegativeButton("取消", null).create().show();
    }

    final void withdrawCash(String money) {
        progressDialog.show();
        GetParamsUtill params = new GetParamsUtill();
        params.addParam("store_id", checkLogin().getStore_id());
        params.addParam("money", money);
        // Request number 1051 routes the reply to the withdrawal branch of onSuccess.
        netWorkUtill.requestString(params.getParams(), this, 1051, new Constant().withdrawCashUrl, "申请提现返回结果");
    }

    public void getData() {
        // The progress dialog is shown here, so every reload, pull-to-refresh included, shows it
        // until onSuccess or onFail dismisses it.
        progressDialog.show();
        GetParamsUtill params = new GetParamsUtill();
        params.addParam("store_id", checkLogin().getStore_id());
        params.addParam("p", "" + page);
        // One request returns both the summary figures and one page of records, parsed into
        // MyAccountBean.
        netWorkUtill.requestObject(params.getParams(), this, 1048, new Constant().balanceDetailUrl, "获得我的账户返回结果", MyAccountBean.class);
    }

    @Override
    public void initArgs() {
        super.initArgs();
        // Created here because initView, which runs after initArgs in onCreate, attaches it to the
        // list.
        adapter = new ActMyAccountAdapter(this);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(R.drawable.ic_left_back, 0,  "我的账户", "", View.GONE);
        balanceTv = (TextView) findViewById(R.id.tv_account_balance);
        soonTv = (TextView) findViewById(R.id.tv_money_arrive_soon);
        cumulativeTv = (TextView) findViewById(R.id.tv_money_cumulative_cash_out);
        cycleTv = (TextView) findViewById(R.id.tv_arrive_cycle);
        withdrawBtn = (Button) findViewById(R.id.btn_withdraw_cash);
        withdrawBtn.setOnClickListener(this);
        rechargeBtn = (Button) findViewById(R.id.btn_top_up);
        rechargeBtn.setOnClickListener(this);
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        lv.setOnRefreshListener(this);
        initlvStyleWithEmptyView(lv);
        // Pull-up starts off and is only turned on once a full first page arrives.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv.setAdapter(adapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the recharge screen counts; the figures and the list are
        // then reloaded from page 1.
        if(requestCode==GO_RECHARGE_VIEW_REQUEST && resultCode==RESULT_OK){
            showToast("充值成功");
            onPullDownToRefresh(lv);
        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left_img:
                myFinish();
                break;
            case R.id.btn_top_up:
                Intent intent = SettleRechargeActivity.newIntent(this);
                startActivityForResult(intent,GO_RECHARGE_VIEW_REQUEST);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                break;
                case R.id.btn_withdraw_cash:

                // The choice follows the last 1048 reply: a dialog for a custom amount when
                // allowed, otherwise the arriving_money figure is withdrawn directly.
                if (canCustomMoney){
                    showDialog(btnMsg);
                }else {
                    withdrawCash(myAccountBean.getArriving_money());
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_account);
        initArgs();
        initView();
        getData();
    }

    @Override
    public void onFail(String e) {
        progressDialog.dismiss();
        stopRefresh(lv);
        super.onFail(e);
        // Pull-up is turned off so a retry goes through pull-down, which restarts at page 1.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        isNew = true;
        // Restarting at page 1 with isNew set makes the reply replace the current rows and
        // figures.
        page = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        isNew = false;
        // The page is advanced before the request and set back in onSuccess if it goes past the
        // last page.
        page++;
        getData();
    }

    @Override
    public void onSuccess(int requestNum, String code, String message, Object obj) {
        progressDialog.dismiss();
        super.onSuccess(requestNum, code, message, obj);
        stopRefresh(lv);
        if (requestNum == 1048) {
            if (code.equals("0")) {
                myAccountBean = (MyAccountBean) obj;
                Constant.printLog("MyAccountActivity", "解析得到的对象bean", myAccountBean.toString());
                balanceTv.setText(myAccountBean.getBalance());
                soonTv.setText(myAccountBean.getArriving_money());
                cumulativeTv.setText(myAccountBean.getGrand_total_money());
                cycleTv.setText(myAccountBean.getCycle_description());
                // Only the string "1" allows a custom amount; any other value, null included, does
                // not.
                canCustomMoney = "1".equals(myAccountBean.getCan_custom_money());
                // A missing flag leaves the button as it was; "1" enables it and any other value
                // disables it.
                if (myAccountBean.getBtn_is_enable() != null) {
                    btnStatus = myAccountBean.getBtn_is_enable();
                    withdrawBtn.setEnabled("1".equals(btnStatus));
                }

                // The paging fields arrive as strings, and Integer.valueOf throws
                // NumberFormatException unless each holds a decimal integer.
                int pages = Integer.valueOf(myAccountBean.getTotal_pages());
                int total = Integer.valueOf(myAccountBean.getTotal_rows());
                int pagesize = Integer.valueOf(myAccountBean.getPage_size());
                Constant.printLog(LOG_TAG, "提现记录列表返回结果   ", "总" + pages + "页,每页" + pagesize + "条,总" + total + "条");
                List<MyAccountBean.MyAccountItemBean> temp = myAccountBean.getRows();
                if (isNew) {
                    if (temp.size() == 0) {
                        adapter.clear();
                        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        // A short first page means nothing more to load: with pagesize 20, twelve
                        // rows leave only pull-down, while twenty turn on BOTH.
                        if (temp.size() < pagesize) {
                            lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            lv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        itemBeanList = temp;
                        adapter.setItems(itemBeanList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Example: with pages 2, a pull-up that asked for page 3 shows the toast, sets
                    // page back to 2 and turns pull-up off.
                    if (page > pages) {
                        showToast("没有更多了");
                        page = pages;
                        lv.onRefreshComplete();
                        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        lv.setMode(PullToRefreshBase.Mode.BOTH);
                        itemBeanList.addAll(temp);
                        adapter.setItems(itemBeanList);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (code.equals("10001")) {
                if (isNew) {
                    lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    showToast("没有更多了");
                    lv.onRefreshComplete();
                    lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            } else {
                showToast(message);
            }
        }else if (requestNum==1051){
            //申请提现返回结果
            if (code.equals("0")) {
                // Both outcomes show the server's message; only success leads to the reload below.
                showToast(message);
                // Reloads the figures and the log from the first page after a withdrawal.
                onPullDownToRefresh(lv);
            } else {
                showToast(message);
            }
        }

    }


}
