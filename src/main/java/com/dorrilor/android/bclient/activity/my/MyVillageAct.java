/*
 * Lists the residential communities near the logged-in store in a pull-to-refresh list, fetching
 * one page per request with the store id and page number. page and isNew are shared between the
 * refresh callbacks and onSuccess: a pull down resets to page 1 and replaces the list, and a pull
 * up asks for the next page and appends it. After each page onSuccess sets the list mode, leaving
 * only pull-down once the last page has arrived.
 */
package com.dorrilor.android.bclient.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.adapter.ActChooseVillageAdt;
import com.dorrilor.android.bclient.bean.my.VillageBean;
import com.dorrilor.android.bclient.bean.my.VillageMainBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;
import com.dorrilor.android.bclient.network.GetParamsUtill;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区：门店附近的小区列表，下拉刷新第一页，上拉加载下一页
 */
public class MyVillageAct extends BaseActivity {

    private PullToRefreshListView lv;
    private ActChooseVillageAdt adapter;
    private List<VillageBean> villages = new ArrayList<VillageBean>();
    /**
     * Page last requested; onSuccess compares it with the server's total_pages.
     */
    private int page = 1;
    /**
     * True when the next response must replace the list rather than append to it.
     */
    private boolean isNew = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_village);
        initArgs();
        initView();
        getData();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        adapter = new ActChooseVillageAdt(new MyOnItemClickListener() {
            @Override
            public void onItemClick(Object obj) {
                // 无操作
            }
        }, this);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(R.drawable.back_arrow, 0, "小区", "", View.INVISIBLE);
        lv = (PullToRefreshListView) findViewById(R.id.village_lv);
        initlvStyle(lv);
        lv.setOnRefreshListener(this);
        lv.setAdapter(adapter);
    }

    /**
     * 获取门店附近的小区
     */
    public void getData() {
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        getParamsUtill.addParam("store_id", checkLogin().getStore_id());
        getParamsUtill.addParam("p", page + "");
        // 1711 is the request id that onSuccess checks to pick out this response.
        netWorkUtill.requestObject(getParamsUtill.getParams(), this, 1711, new Constant().nearbyCommunityUrl,
                "获取附近小区返回结果", VillageMainBean.class);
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
        // Incremented before the request, so onSuccess compares the page it actually asked for.
        page++;
        getData();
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
    public void onBackPressed() {
        myFinish();
    }

    @Override
    public void onFail(String error) {
        super.onFail(error);
        // Stops the refresh indicator so the user can pull again after a failure.
        stopRefresh(lv);
        setErro("网络错误，下拉重新加载");
    }

    @Override
    public void onSuccess(int id, String status, String info, Object bean) {
        super.onSuccess(id, status, info, bean);
        // Runs before the id check, so the indicator stops for every response.
        stopRefresh(lv);
        if (id != 1711) {
            return;
        }
        VillageMainBean mainBean = (VillageMainBean) bean;
        if (!"0".equals(status) || mainBean == null) {
            setErro(info);
            return;
        }
        // A null rows list counts as an empty page.
        List<VillageBean> rows = mainBean.getRows() == null ? new ArrayList<VillageBean>() : mainBean.getRows();
        if (isNew) {
            // On a refresh the old rows are dropped and the adapter is handed a new list below.
            villages = new ArrayList<VillageBean>();
        }
        villages.addAll(rows);
        adapter.setVillages(villages);
        // The mode set after this compares page with total_pages. For example, with total_pages
        // "3", pages 1 and 2 allow both directions and page 3 leaves only pull-down.
        if (villages.size() == 0) {
            setErro("附近暂无小区，下拉重新加载");
        }
        // 最后一页时只保留下拉刷新
        lv.setMode(page >= Integer.valueOf(mainBean.getTotal_pages()) ? Mode.PULL_FROM_START : Mode.BOTH);
    }
}
