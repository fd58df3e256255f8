/*
 * Shows unsettled orders page by page, with a summary line giving the order count and the total
 * amount. onCreate builds the adapter with this fragment as its row-click listener. onCreateView
 * wires the view and requests page 1. A pull-down resets to page 1, and a pull-up asks for the
 * next page. onSuccess reads isNew to decide whether code-1040 rows replace the list or are
 * appended to it. It also switches pull-up on or off and rewrites the summary. Tapping a row opens
 * the order detail screen.
 */
package com.dorrilor.android.bclient.fragment.settle;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.order.OrderDetailAct;
import com.dorrilor.android.bclient.adapter.FragSettleOutAdapter;
import com.dorrilor.android.bclient.bean.FragSettleOutBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.fragment.BaseFragment;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;
import com.dorrilor.android.bclient.network.GetParamsUtill;

import java.util.List;

/**
 * 未结算订单
 */
public class SettleUnfinishFragment extends BaseFragment implements
        MyOnItemClickListener {

    private FragSettleOutAdapter adapter;// 一个适配器
    /**
     * Pages are numbered from 1; only this number is sent with the request, as "p".
     */
    private int page = 1;
    private int total_pages;// 总页码，即有多少页
    private int total_rows;// 总条数
    private int page_size;// 每页条数
    /**
     * isNew is read when the reply arrives, so it must be set before getData is called.
     */
    private boolean isNew; // 是否是刷新的新数据

    // 变量声明
    private PullToRefreshListView lv;// 大控件
    private TextView textView;
    /**
     * This holds the reference from the first page's reply, and later pages are added into that
     * same list.
     */
    private List list;// 一个列表，用来显示数据

    /**
     * 数据的获取
     */
    public void getData() {

        GetParamsUtill params = new GetParamsUtill();
        params.addParam("p", page + "");
        netWorkUtill.requestObject(params.getParams(), this,
                1040, new Constant().unfinishedStatesUrl,
                "获得未结算订单返回结果", FragSettleOutBean.class);
    }

    /**
     * 跳转进入订单详情
     *
     * @param order 被点击的订单
     */
    public void goOrderDetail(FragSettleOutBean.Order order) {
        Intent intent = new Intent(getActivity(), OrderDetailAct.class);
        // Only the order id is passed, as the "id" extra.
        intent.putExtra("id", order.getId());
        startActivity(intent);
        // The slide-in animation takes effect because it is called right after startActivity.
        getActivity().overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        textView = (TextView) view.findViewById(R.id.frag_settle_pingan_tv);
        lv = (PullToRefreshListView) view
                .findViewById(R.id.frag_settle_pingan_lv);
        initlvStyle(lv);
        // The adapter was created in onCreate, which runs before onCreateView calls initView.
        lv.setAdapter(adapter);
        lv.setOnRefreshListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new FragSettleOutAdapter(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_settle_pingan, container,
                false);
        initView(view);
        isNew = true;
        getData();
        return view;
    }

    @Override
    public void onFail(String erroMessage) {
        stopRefresh(lv);
        super.onFail(erroMessage);
        // After a failure only pull-down is offered, so the user can reload from the start.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        setErro(lv, "网络不好，下拉重新加载..");
    }

    @Override
    public void onItemClick(Object obj) {

        goOrderDetail((FragSettleOutBean.Order) obj);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        // A pull-down always starts over: page 1, with the result replacing the list.
        isNew = true;
        page = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        // A pull-up moves to the next page, and the result is appended to the list.
        isNew = false;
        page++;
        getData();
    }

    @Override
    public void onSuccess(int requestCode, String code, String message, Object obj) {
        stopRefresh(lv);
        super.onSuccess(requestCode, code, message, obj);

        switch (requestCode) {
            case 1040:
                if (code.equals("0")) {

                    FragSettleOutBean pageBean = (FragSettleOutBean) obj;

                    // If rows is null, the list, the mode and the summary are all left as they
                    // were.
                    if (pageBean.getRows() != null) {
                        Constant.printLog("outFragment", "解析得到的对象bean", pageBean.toString());
                        // 总页码
                        total_pages = pageBean.getTotal_pages();
                        // 总条数
                        total_rows = pageBean.getTotal_rows();
                        // 每页条数
                        page_size = pageBean.getPage_size();

                        List<FragSettleOutBean.Order> orders = pageBean.getRows();
                        if (isNew) {
                            // A short page means there is nothing more to load. With page_size 10,
                            // seven rows leave only pull-down. Ten rows switch on BOTH so that a
                            // pull-up can fetch page 2.
                            if (orders.size() < page_size) {
                                lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                lv.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            // A fresh load replaces the shown list; later pages are appended to it.
                            list = orders;
                            adapter.setOrders(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            // With total_pages 3, a pull-up to page 4 sets page back to 3 and
                            // shows a toast. The early return leaves the list and the summary
                            // unchanged.
                            if (page > total_pages) {
                                page = total_pages;
                                showToast("没有更多了");
                                lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                return;
                            } else {
                                list.addAll(orders);
                                adapter.setOrders(list);
                                adapter.notifyDataSetChanged();
                            }

                        }

                        // The summary uses this reply's totals over all pages, not only the rows
                        // shown.
                        textView.setText("共" + pageBean.getTotal_rows()
                                + "笔，共" + pageBean.getTotal_pay() + "元");

                    }
                } else if (code.equals("10001")) {
                    // Code 10001 means no data. On a fresh load the summary is reset to zero and
                    // an empty-list hint is shown. When paging, only a toast is shown.
                    if (isNew) {
                        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        textView.setText("共0笔，共0元");
                        setErro(lv,"暂无待结订单，下拉重新刷新..");
                    } else {
                        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        showToast("没有更多了");
                    }
                } else
                    showToast(message);
                break;

        }

    }

}
