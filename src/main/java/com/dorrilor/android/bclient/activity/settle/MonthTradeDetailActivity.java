/*
 * Pages through one month's orders, shows a page counter in the header, and opens an order's
 * detail on tap. The month string from the intent labels the header with its last two characters.
 * It is also sent with the page number to getMonthOrders. Replies come back to onSuccess under
 * type 1038, with the order list as the object and the totals packed into the result string.
 * Pull-down reloads page 1, pull-up fetches the next page, and isNew tells onSuccess whether to
 * replace or append.
 */
package com.dorrilor.android.bclient.activity.settle;

import static com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH;
import static com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.activity.order.OrderDetailAct;
import com.dorrilor.android.bclient.adapter.OrderAdapter;
import com.dorrilor.android.bclient.bean.order.OrderBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;
import com.dorrilor.android.bclient.network.GetParamsUtill;

import java.util.List;

/**
 * 该界面传递进来的参数为月时间，末两位为月份
 */

public class MonthTradeDetailActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView>, MyOnItemClickListener {
    public static final String LOG_TAG = "MonthTradeDetailActivity";
    private PullToRefreshListView lv;
    private OrderAdapter adapter;
    private TextView titleTv;

    private String month;
    /**
     * Page number sent as "p". It is 1 for a fresh load and is incremented by pull-up before the
     * request.
     */
    private int page = 1;
    /**
     * Starts true so that the request made from onCreate replaces the list.
     */
    private boolean isNew = true;
    private List<OrderBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_month_trade_detail);
        initArgs();
        initView();
        getData();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        adapter = new OrderAdapter(this, this);

        // 获得当前月时间
        month = getIntent().getStringExtra("month");
    }

    @Override
    public void initView() {
        super.initView();
        // title设置
        titleTv = (TextView) findViewById(R.id.page_tv);
        lv = (PullToRefreshListView) findViewById(R.id.month_trade_lv);
        initlvStyle(lv);
        lv.setMode(PULL_FROM_START);
        lv.setAdapter(adapter);
        lv.setOnRefreshListener(this);

        ImageView incomeBack = (ImageView) findViewById(R.id.back_cancel);
        TextView incomeTitle = (TextView) findViewById(R.id.income_tv);
        // Takes the last two characters of month, so a value ending in 05 gives "05月份订单". month
        // must hold at least two characters.
        incomeTitle.setText(month.substring(month.length() - 2, month.length()) + "月份订单");
        incomeBack.setImageResource(R.drawable.blue_background);
        incomeBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_cancel:
                finish();
                break;
        }
    }

    public void getData() {
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        getParamsUtill.addParam("month", month);
        getParamsUtill.addParam("p", page + "");
        netWorkUtill.getMonthOrders(getParamsUtill.getParams(), this);
    }

    @Override
    public void onItemClick(Object object) {
        OrderBean orderBean = (OrderBean) object;
        Intent intent = new Intent(this, OrderDetailAct.class);
        intent.putExtra("id", orderBean.getId());
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isNew = true;
        page = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isNew = false;
        page++;
        getData();
    }

    @Override
    public void onFail(String result) {
        stopRefresh(lv);
        progressDialog.dismiss();
        // Clears the shown orders before the error text is set and pull-up is turned off.
        adapter.clearOrders();
        setErro("网络不好");
        lv.setMode(PULL_FROM_START);
        super.onFail(result);
    }

    @Override
    public void onSuccess(int type, String resultCode, String result,
                          Object object) {
        stopRefresh(lv);
        super.onSuccess(type, resultCode, result, object);
        if (type == 1038) {
            if (resultCode.equals("0")) {
                List<OrderBean> tmpList = (List<OrderBean>) object;
                Constant.reservedB(LOG_TAG, "解析当月订单结果", tmpList.toString());
                // The result string packs total orders, total pages and page size, separated by
                // commas. For example, "42,3,20" means 42 orders over 3 pages of 20, so page 1
                // reads "1/3 共42个订单".
                String[] tmpStr = result.split(",");

                int total_nums = Integer.valueOf(tmpStr[0]);
                int total_pages = Integer.valueOf(tmpStr[1]);
                int pageSize = Integer.valueOf(tmpStr[2]);

                // 设置title的记录页
                titleTv.setText(page + "/" + total_pages + " 共" + total_nums
                        + "个订单");

                if (isNew) {
                    // A first page holding fewer than pageSize orders is the only page, so pull-up
                    // stays off; 20 of 20 enables it.
                    if (tmpList.size() < pageSize) {
                        lv.setMode(PULL_FROM_START);
                    } else {
                        lv.setMode(BOTH);
                    }
                    list = tmpList;
                    adapter.setOrders(list);
                    adapter.notifyDataSetChanged();
                } else {
                    // Applies after pull-up has moved page past the last one, for example to 4 of
                    // 3. The rows are dropped, page goes back to 3, and the header is rewritten so
                    // it does not read 4/3.
                    if (page > total_pages) {
                        lv.setMode(PULL_FROM_START);
                        showToast("没有更多了");
                        page = total_pages;
                        titleTv.setText(page + "/" + total_pages + " 共" + total_nums
                                + "个订单");
                    } else {
                        // Appends to the list kept from earlier pages, so a fresh load must
                        // already have set list.
                        list.addAll(tmpList);
                        adapter.setOrders(list);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (resultCode.equals("10001")) {
                // Code "10001" means no orders. A fresh load clears the list and shows the empty
                // message, while a next page only shows a toast and turns off pull-up.
                if (isNew) {
                    adapter.clearOrders();
                    setErro("该月暂无订单");
                } else {
                    showToast("没有更多了");
                    lv.setMode(PULL_FROM_START);
                }
            } else {
                showToast(result);
            }
        }
    }

}
