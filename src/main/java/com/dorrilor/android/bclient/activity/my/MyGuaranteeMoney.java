/*
 * Shows a store's guarantee money total and its paged records in a pull-to-refresh list. onCreate
 * runs initArgs, initView and getData in that order, so the adapter exists before the list is
 * bound and page 1 is requested. Pulling down reloads page 1 and pulling up asks for the next
 * page, both through getData. onSuccess sends request 1709 to dealWithGetGuaranteeMoneyResult,
 * which replaces or extends tempList and switches the list's pull mode.
 */
package com.dorrilor.android.bclient.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.adapter.ActMyGuaranteeAdaper;
import com.dorrilor.android.bclient.bean.ActMyGuaranteeMoneyBean;
import com.dorrilor.android.bclient.bean.ActMyGuaranteeMoneyMainBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;
import com.dorrilor.android.bclient.network.GetParamsUtill;

import java.util.List;

public class MyGuaranteeMoney extends BaseActivity implements      // 我的保证金
        OnRefreshListener2<ListView> {

    private PullToRefreshListView lv; // 刷新加载更多的listView
    private TextView totalMoneyTv;

    private ActMyGuaranteeAdaper adaper;
    /**
     * 1-based page number sent as parameter p; reset to 1 on pull-down and incremented before each
     * pull-up request.
     */
    private int page = 1;
    /**
     * True when the next result replaces the list, false when it is appended; the pull handlers
     * set it before each request.
     */
    private boolean isNew = true;
    /**
     * Rows gathered across all loaded pages and handed to the adapter as a whole.
     */
    private List tempList;

    // 处理获取保证金数据
    public void dealWithGetGuaranteeMoneyResult(
            String status,
            String info,
            Object result
    ) {
        // status:
        // 0:成功
        // 10001:没数据

        if (status.equals("0")) {
            ActMyGuaranteeMoneyMainBean bean = (ActMyGuaranteeMoneyMainBean) result;

            // 设置保证金总值
            totalMoneyTv.setText("店铺当前保证金：" + bean.getCurrent_money() + "元");

            // Each of these strings must parse as an integer, otherwise Integer.valueOf throws
            // NumberFormatException before the list is updated.
            int totalPage = Integer.valueOf(bean.getTotal_pages());
            int pagesize = Integer.valueOf(bean.getPage_size());
            int totalrows = Integer.valueOf(bean.getTotal_rows());

            if (isNew) {
                tempList = bean.getRows();

                // 判断如果第一页没数据
                if (tempList.size() == 0) {
                    adaper.clear();
                    setErro("暂无数据，下拉重新加载");
                    lv.setMode(Mode.PULL_FROM_START);
                    // This returns before setItems; the rows shown before are cleared above.
                    return;
                } else {
                    // A short page means there are no further pages: with page size 10, 7 rows
                    // allows only pull-down, while 10 rows enables pull-up for page 2.
                    if (tempList.size() < pagesize) {
                        lv.setMode(Mode.PULL_FROM_START);
                    } else {
                        lv.setMode(Mode.BOTH);
                    }
                }
            } else {
                // 取出当前获取到的数据
                List<ActMyGuaranteeMoneyBean> items = bean.getRows();
                if (items.size() < pagesize) {
                    lv.setMode(Mode.PULL_FROM_START);
                } else {
                    lv.setMode(Mode.BOTH);
                }
                // Appends to the rows kept from earlier pages; 10 rows and then 4 from page 2
                // gives 14 items, and the short page has already turned pull-up off.
                tempList.addAll(items);
            }
            adaper.setItems(tempList);

        } else if (status.equals("10001")) {
            // On a first load the list is emptied and a hint is shown; on a pull-up the requested
            // page is past the end, so pull-up is turned off and the rows already shown stay.
            if (isNew) {
                adaper.clear();
                setErro("暂无数据，下拉重新加载");
            } else {
                showToast("没有更多了");
                lv.setMode(Mode.PULL_FROM_START);
            }
        } else {
            showToast(info);
        }

    }

    public void getData() {
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        getParamsUtill.addParam("store_id", checkLogin().getStore_id());
        // Sends the current page; callers set page and isNew before calling, and the result
        // arrives in onSuccess under request id 1709.
        getParamsUtill.addParam("p", page + "");
        netWorkUtill.requestObject(getParamsUtill.getParams(), this, 1709, new Constant().insureLogUrl, "获得保证金信息返回结果", ActMyGuaranteeMoneyMainBean.class);
    }

    @Override
    public void initArgs() {
        super.initArgs();

        adaper = new ActMyGuaranteeAdaper(this, new MyOnItemClickListener() {

            @Override
            public void onItemClick(Object o) {
                // 无操作
            }
        });
    }

    @Override
    public void initView() {
        super.initView();

        initTitle(R.drawable.act_back_bg, 0, "我的保证金", "", View.INVISIBLE);
        totalMoneyTv = (TextView) findViewById(R.id.activity_my_guarantee_money_actual_payment_tv);

        lv = (PullToRefreshListView) findViewById(R.id.activity_my_guarantee_money_lv);
        initlvStyle(lv);
        lv.setOnRefreshListener(this);
        // The adapter must already exist here, which is why onCreate calls initArgs before
        // initView.
        lv.setAdapter(adaper);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.title_left_img:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_guarantee_money);

        initArgs();
        initView();
        getData();
    }

    @Override
    public void onFail(String error) {
        super.onFail(error);
        // Any failure, including a failed pull-up, empties the list instead of keeping the pages
        // already shown.
        adaper.clear();
        stopRefresh(lv);
        setErro("网络错误，下拉重新加载");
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
    public void onSuccess(int id, String status, String info, Object bean) {
        super.onSuccess(id, status, info, bean);
        // The refresh indicator is stopped for every response, before the id is checked.
        stopRefresh(lv);

        if (id == 1709) {
            dealWithGetGuaranteeMoneyResult(status, info, bean);
        }
    }


}
