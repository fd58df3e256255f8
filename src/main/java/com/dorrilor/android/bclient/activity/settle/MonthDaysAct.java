/*
 * Lists the days of one month for the logged-in store and opens the orders of a tapped day.
 * getData sends the store id and the "month" extra through updateMonthDays. The reply comes back
 * to onSuccess, which only acts on type 1708. Each successful reply replaces the whole list, so
 * there is no paging: the list is set to pull-down only and onPullUpToRefresh does nothing. A
 * failure clears the adapter and shows a retry hint.
 */
package com.dorrilor.android.bclient.activity.settle;

import static com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.adapter.ActMonthDaysAdapter;
import com.dorrilor.android.bclient.bean.ActMonthDaysBean;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;
import com.dorrilor.android.bclient.network.GetParamsUtill;

import java.util.List;

public class MonthDaysAct extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private ActMonthDaysAdapter adapter;
    private List<ActMonthDaysBean> list;
    private PullToRefreshListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_month_days);
        initArgs();
        initView();
        getData();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        // The tapped row arrives as an Object and is cast to ActMonthDaysBean before goOrderView
        // opens that day.
        adapter = new ActMonthDaysAdapter(this, new MyOnItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                ActMonthDaysBean actMonthDaysBean = (ActMonthDaysBean) object;
                goOrderView(actMonthDaysBean);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(R.drawable.blue_background, 0, "月订单明细", "", View.GONE);
        lv = (PullToRefreshListView) findViewById(R.id.month_days_lv);
        initlvStyle(lv);
        // Only pull-down is enabled because getData sends no page number, so a full reload is the
        // only request it can make.
        lv.setMode(PULL_FROM_START);
        lv.setOnRefreshListener(this);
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

    public void getData() {
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        getParamsUtill.addParam("store_id", checkLogin().getStore_id());
        // Passed through unchanged from the launching intent and read again on every refresh.
        getParamsUtill.addParam("month", getIntent().getStringExtra("month"));
        netWorkUtill.updateMonthDays(getParamsUtill.getParams(), this);
    }

    @Override
    public void onBackPressed() {
        myFinish();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onSuccess(int type, String resultCode, String result, Object object) {
        // Ends the refresh spinner before the type check, so it stops for any response type.
        stopRefresh(lv);
        super.onSuccess(type, resultCode, result, object);
        if (type == 1708) {
            dealWithGetMonthDaysResult(resultCode, result, object);
        }
    }

    public void dealWithGetMonthDaysResult(String resultCode, String result, Object object) {
        if (resultCode.equals("0")) {
            // Replaces rather than appends, so a pull-down refresh shows exactly the latest reply.
            list = (List<ActMonthDaysBean>) object;
            adapter.setItems(list);
        } else if (resultCode.equals("10001")) {
            setErro("暂无数据，下拉重新加载..");
        } else {
            showToast(result);
        }
    }

    @Override
    public void onFail(String result) {
        super.onFail(result);
        // Clearing first means stale rows do not remain beside the error hint.
        adapter.clear();
        setErro("网络错误，下拉重新加载..");
        stopRefresh(lv);
    }

    public void goOrderView(ActMonthDaysBean actMonthDaysBean) {
        Intent intent = new Intent(this, OrderAllAct.class);
        // The day's date is passed to OrderAllAct in the "day" extra.
        intent.putExtra("day", actMonthDaysBean.getDate());
        startActivity(intent);
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_no);
    }
}
