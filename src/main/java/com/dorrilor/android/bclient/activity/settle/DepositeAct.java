/*
 * Pages through the store's deposit log from insureLogUrl in a pull-to-refresh list. Pull-down
 * reloads from page 1 and pull-up asks for the next page. Both set isNew and page before calling
 * getData, and onSuccess reads those fields to decide between replacing and appending rows. The
 * list mode is switched after each response so that pull-up is offered only while more pages may
 * exist. A network failure or a "10001" code leaves only pull-down available.
 */
package com.dorrilor.android.bclient.activity.settle;

import static com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH;
import static com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.adapter.ActDepositeAdapter;
import com.dorrilor.android.bclient.bean.ActDepositeBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;

import java.util.List;

public class DepositeAct extends BaseActivity {
    private ActDepositeAdapter adapter;
    private PullToRefreshListView lv;
    /**
     * One-based page number sent as the "p" parameter. It is reset to 1 on pull-down and
     * incremented on pull-up before the request.
     */
    private int page = 1;
    private int total_pages;
    private int page_size;
    private List list;
    /**
     * True when the pending request is a fresh load from page 1 and false for a next-page load. It
     * must be set before getData because onSuccess reads it when the answer arrives.
     */
    private boolean isNew;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_deposite);
        initArgs();
        initView();
        // Set before the first request because the field defaults to false, which would make
        // onSuccess treat page 1 as an appended page.
        isNew = true;
        getData();
    }

    public void getData() {
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        getParamsUtill.addParam("store_id", checkLogin().getStore_id());
        getParamsUtill.addParam("p", page + "");
        netWorkUtill.requestObject(getParamsUtill.getParams(), this, 1025, new Constant().insureLogUrl, "获得保证金信息返回结果", ActDepositeBean.class);
    }

    @Override
    public void initArgs() {
        super.initArgs();
        adapter = new ActDepositeAdapter(this);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(R.drawable.blue_background, 0, "保证金信息", "", View.GONE);
        lv = (PullToRefreshListView) findViewById(R.id.deposite_lv);
        lv.setOnRefreshListener(this);
        initlvStyle(lv);
        lv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left_img:
                finish();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        isNew = true;
        page = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        isNew = false;
        page++;
        getData();
    }

    @Override
    public void onFail(String result) {
        stopRefresh(lv);
        super.onFail(result);
        lv.setMode(PULL_FROM_START);
        setErro("网络不好，下拉重新加载..");
    }

    @Override
    public void onSuccess(int type, String resultCode, String result, Object object) {
        super.onSuccess(type, resultCode, result, object);
        stopRefresh(lv);
        if (type == 1025) {
            if (resultCode.equals("0")) {
                ActDepositeBean actDepositeBean = (ActDepositeBean) object;
                Constant.reservedB("DepositeAct", "解析得到的对象bean", actDepositeBean.toString());
                total_pages = actDepositeBean.getTotal_pages();
                page_size = actDepositeBean.getPage_size();

                List<ActDepositeBean.Rows> rows = actDepositeBean.getRows();
                if (isNew) {
                    // A first page shorter than page_size means there is no second page. For
                    // example, page_size 10 with 7 rows leaves only pull-down, while a full page
                    // of 10 enables pull-up.
                    if (rows.size() < page_size) {
                        lv.setMode(PULL_FROM_START);
                    } else {
                        lv.setMode(BOTH);
                    }

                    // Keeps the bean's own rows list, so later pages are appended in place to that
                    // same object.
                    this.list = rows;
                    adapter.setItems(list);
                } else {
                    // Pull-up has already incremented page, so asking past the end gives page >
                    // total_pages. For example, total_pages 3 and page 4 resets page to 3, drops
                    // the rows and turns off pull-up.
                    if (page > total_pages) {
                        page = total_pages;
                        showToast("没有更多了");
                        lv.setMode(PULL_FROM_START);
                    } else {
                        lv.setMode(BOTH);
                        list.addAll(rows);
                        adapter.setItems(list);
                    }
                }
            } else if (resultCode.equals("10001")) {
                // Code "10001" is handled as no records: a fresh load shows the error view, while
                // a next page shows only a toast.
                if (isNew) {
                    lv.setMode(PULL_FROM_START);
                    setErro("暂无保证金，下拉重新刷新..");
                } else {
                    lv.setMode(PULL_FROM_START);
                    showToast("没有更多了");
                }
            } else {
                showToast(result);
            }
        }
    }
}
