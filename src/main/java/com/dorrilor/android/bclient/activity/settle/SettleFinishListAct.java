/*
 * Shows a paged list of orders for the state given by the launching intent's "states_id" extra,
 * and opens OrderDetailAct with an order's id when a row is tapped. The first page loads in
 * onCreate; pull-down reloads page 1 and replaces the rows, while pull-up asks for the next page
 * and appends it, with isNew telling onSuccess which of the two to do. Replies to request 1041
 * also decide, from the page size and total page count, whether pull-up stays available. Leaving
 * through the back key or the title back button reports RESULT_OK to the caller.
 */
package com.dorrilor.android.bclient.activity.settle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.activity.order.OrderDetailAct;
import com.dorrilor.android.bclient.adapter.OrderAdapter;
import com.dorrilor.android.bclient.bean.SettleOrderByStateBean;
import com.dorrilor.android.bclient.bean.order.OrderBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;
import com.dorrilor.android.bclient.network.GetParamsUtill;

import java.util.ArrayList;
import java.util.List;

/***
 * 已结算订单 结算单列表
 */
public class SettleFinishListAct extends BaseActivity {
    private PullToRefreshListView lv;
    private OrderAdapter adapter;
    /**
     * Rows on screen; a fresh load points it at the reply's own list, and later pages are appended
     * to that same list.
     */
    private List<OrderBean> orderBeans;//订单列表数据
    /**
     * 1-based page number sent as "p"; it is advanced before a load-more request and set back to
     * total_page when the server has no such page.
     */
    private int page = 1;
    /**
     * True when the next reply should replace the rows (first load, pull-down), false when it
     * should be appended (pull-up).
     */
    private boolean isNew = true;
    private int total_page;
    private int page_size;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_finish_order_list);
        // The adapter is built before initView, which attaches it to the list view.
        adapter = new OrderAdapter(this, new MyOnItemClickListener() {
            @Override
            public void onItemClick(Object obj) {
                OrderBean orderlistBean = (OrderBean) obj;
                Intent intent = new Intent(SettleFinishListAct.this, OrderDetailAct.class);
                intent.putExtra("id", orderlistBean.getId());
                startActivity(intent);
                SettleFinishListAct.this.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });
        orderBeans = new ArrayList<>();
        initView();
        getData();
        progressDialog.show();

    }

    public void getData() {
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        getParamsUtill.addParam("states_id", getIntent().getStringExtra("states_id"));
        getParamsUtill.addParam("p", "" + page);
        netWorkUtill.requestObject(getParamsUtill.getParams(), this, 1041, new Constant().orderByStateUrl, "获得结算单返回结果", SettleOrderByStateBean.class);
    }


    @Override
    public void initView() {
        super.initArgs();
        initTitle(R.drawable.ic_left_back, 0, "订单列表", "", View.GONE);
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        initlvStyle(lv);
        lv.setOnRefreshListener(this); //下拉加载
        lv.setAdapter(adapter);
    }

    @Override
    public void myFinish() {
        // RESULT_OK is set on every exit through this method, and the back key is routed here as
        // well.
        setResult(RESULT_OK);
        super.myFinish();
    }


    @Override
    public void onBackPressed() {
        myFinish();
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
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        isNew = true;
        // Restarting at page 1 with isNew set makes the reply replace the current rows.
        page = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        isNew = false;
        // The page is advanced before the request; onSuccess sets it back if it goes past the last
        // page.
        page++;
        getData();
    }

    @Override
    public void onSuccess(int requestNum, String code, String message, Object obj) {
        super.onSuccess(requestNum, code, message, obj);
        progressDialog.dismiss();
        stopRefresh(lv);
        if (requestNum == 1041) { //订单列表数据请求
            progressDialog.dismiss();
            if (code.equals("0")) {
                SettleOrderByStateBean bean = (SettleOrderByStateBean) obj;
                List<OrderBean> list = bean.getRows();
                total_page = bean.getTotal_pages();
                page_size = bean.getPage_size();
                Constant.printLog(LOG_TAG, "已结算订单列表  ", "总" + total_page + "页,每页" + page_size + "条");
                if (isNew) {//是新的
                    if (list.size() == 0) {
                        setErro("暂无任何订单");
                        adapter.clearOrders();
                    } else {
                        // A short first page means there is nothing more to load, so only
                        // pull-down stays on: with page_size 10, seven rows give PULL_FROM_START
                        // and ten give BOTH.
                        if (list.size() < page_size) {
                            lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            lv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        orderBeans = list;
                        adapter.setOrders(orderBeans);
                        adapter.notifyDataSetChanged();
                    }
                } else {//更多加载的
                    // Example: with total_page 3, a pull-up that asked for page 4 shows the toast,
                    // sets page back to 3 and turns pull-up off.
                    if (page > total_page) {
                        showToast("没有更多了");
                        page = total_page;
                        lv.onRefreshComplete();
                        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        lv.setMode(PullToRefreshBase.Mode.BOTH);// refrech
                        orderBeans.addAll(list);
                        adapter.setOrders(orderBeans);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (code.equals("10001")) {
                if (isNew) {
                    lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    adapter.clearOrders();
                    adapter.notifyDataSetChanged();
                    setErro("暂无任何订单");
                } else {
                    showToast("没有更多了");
                    lv.onRefreshComplete();
                    lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            } else {
                showToast(message);

            }
        }

    }


    @Override
    public void onFail(String e) {
        super.onFail(e);
        progressDialog.dismiss();
        // On failure the rows are cleared and pull-up is turned off, leaving pull-down, which
        // restarts at page 1, as the way to retry.
        adapter.clearOrders();
        setErro("网络不好,下拉重新加载..");
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        stopRefresh(lv);
    }
}
