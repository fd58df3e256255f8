/*
 * Shows the logged-in store's settlement bills in a pull-to-refresh list. onCreate sets up the
 * adapter, then the view, then requests page 1. A pull-down resets the page to 1 and requests
 * again. Every reply arrives in onSuccess or onFail, and both stop the refresh spinner first. For
 * request code 1049, onSuccess branches on the server's code string: "0" hands the rows to the
 * adapter, "10001" reports that there is no data, and any other code shows the server message.
 */
package com.dorrilor.android.bclient.activity.settle;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.adapter.FragSettleAdapter;
import com.dorrilor.android.bclient.bean.settle.MyBillMainBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.utill.ListUtill;

import java.util.List;

/**
 * 我的账单
 *
 */
public class SettleMyBillActivity extends BaseActivity {

    /**
     * The list's refresh callbacks come back to this activity through setOnRefreshListener(this).
     */
    private PullToRefreshListView lv;
    private List list;
    private FragSettleAdapter adapter;
    /**
     * Sent to the server as the "p" parameter; onPullDownToRefresh sets it back to 1.
     */
    private int page = 1;
    private boolean isNew = true;

    /**
     * Sends store_id from the current login and the page number. Request code 1049 is how
     * onSuccess recognises the reply, which is parsed into MyBillMainBean.
     */
    public void getData() {
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        getParamsUtill.addParam("store_id", checkLogin().getStore_id());
        getParamsUtill.addParam("p", page + "");
        netWorkUtill.requestObject(getParamsUtill.getParams(), this, 1049, new Constant().monthSummaryUrl, "获得结算数据返回结果", MyBillMainBean.class);
    }

    @Override
    public void initArgs() {
        super.initArgs();
        // The adapter is created here, before initView runs, so that lv.setAdapter receives a real
        // adapter; onCreate keeps this order.
        adapter = new FragSettleAdapter(this);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(R.mipmap.arrow_back1x, 0, "账单", "", View.GONE);

        lv = (PullToRefreshListView) findViewById(R.id.listView);
        lv.setOnRefreshListener(this);
        initlvStyle(lv);
        // Only pull-from-start is enabled, so the user can refresh but has no pull-up gesture to
        // load more.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left_img:
                myFinish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settle_my_bill);
        initArgs();
        initView();
        getData();
    }

    @Override
    public void onFail(String msg) {
        // Ends the spinner so a failed request does not leave the list stuck in its refreshing
        // state.
        stopRefresh(lv);
        super.onFail(msg);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        page = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
    }

    @Override
    public void onSuccess(int requestCode, String code, String msg, Object obj) {
        super.onSuccess(requestCode, code, msg, obj);
        // Stopped before the request code is checked, so any reply ends the spinner.
        stopRefresh(lv);
        if (requestCode == 1049) {
            if (code.equals("0")) {
                MyBillMainBean liuShuiMainBean = (MyBillMainBean) obj;
                List<MyBillMainBean.MyBillBean> listTemp = liuShuiMainBean.getRows();
                // When ListUtill reports the rows empty, the adapter is not touched and the rows
                // already shown stay on screen.
                if (!ListUtill.isEmpty(listTemp)) {
                    adapter.setBills(listTemp);
                    adapter.notifyDataSetChanged();
                }
            } else if (code.equals("10001")) {
                // In both branches the list stays in pull-from-start mode, so the user can pull
                // down to try again.
                if (isNew) {
                    lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    setErro("暂无结算数据，下拉重新刷新..");
                } else {
                    lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    showToast("没有更多了");
                }
            } else {
                showToast(msg);
            }
        }
    }
}
