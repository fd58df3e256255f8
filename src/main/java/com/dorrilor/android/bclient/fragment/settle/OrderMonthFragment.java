/*
 * Lists the orders of one day for one payment type, page by page, with pull to refresh. Pulling
 * down reloads page 1 and replaces the list; pulling up asks for the next page and appends to it.
 * getData builds the request, and replies with what 1038 go to dealWithGetOrderAction, which reads
 * totals from the message and updates the title, list and refresh mode. The fields page, isNew and
 * orderBeans are shared between the pull handlers and the reply handler. The list mode decides
 * whether pull-up is allowed: getData sets it to BOTH, and replies narrow it to PULL_FROM_START
 * when no further page is expected.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.order.OrderDetailAct;
import com.dorrilor.android.bclient.adapter.FragMonthOrderAdapter;
import com.dorrilor.android.bclient.bean.order.OrderBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.fragment.BaseFragment;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;

import java.util.ArrayList;
import java.util.List;

/**
 * One day's orders for one payment type, loaded page by page. setTag must run before the view is
 * created, because onCreateView requests data using tag and day.
 */
public class OrderMonthFragment extends BaseFragment implements MyOnItemClickListener
{
    public static final String LOG_TAG = "OrderFragment";
    private FragMonthOrderAdapter adapter;
    private PullToRefreshListView listView;
    private NetWorkUtill netWorkUtill;
    /**
     * 2 selects "offline" (cash on delivery) in both the request and the title; every other value
     * selects "online".
     */
    private int tag;
    private List<OrderBean> orderBeans;
    /**
     * 1-based page number sent as "p"; reset to 1 for every fresh load.
     */
    private int page = 1;
    private TextView titleTv;
    /**
     * True when the next reply should replace the list, false when it should be appended.
     */
    private boolean isNew = true;

    /**
     * Parsed from the message of each successful reply, not from the bean.
     */
    private int total_rows, total_page, page_size;
    private String day;

    /**
     * The message must hold at least three comma-separated integers: total rows, total pages, page
     * size. For example "45,3,20" means 45 orders over 3 pages of 20. Fewer parts, or parts that
     * are not numbers, make this method throw.
     */
    public void dealWithGetOrderAction(String code, String message, Object object)
    {
        if (code.equals("0"))
        {
            List<OrderBean> list = (List<OrderBean>) object;
            String[] split = message.split(",");
            total_rows = Integer.valueOf(split[0]);
            total_page = Integer.valueOf(split[1]);
            page_size = Integer.valueOf(split[2]);
            String mode = tag == 2 ? "货到付款" : "在线支付";
            titleTv.setText(day + " " + mode + "交易共" + total_rows + "单");
            titleTv.setVisibility(View.VISIBLE);

            Constant.printLog(LOG_TAG, "总页数,每页多少条", message);
            if (isNew)
            {
                if (list.size() == 0)
                {
                    setErro(listView, "暂无任何订单");
                    adapter.clear();
                } else
                {
                    // A first page shorter than the page size is the only page. For example 12
                    // rows with page_size 20 allow pull-down only.
                    if (list.size() < page_size)
                    {
                        listView.setMode(Mode.PULL_FROM_START);
                    } else
                    {
                        listView.setMode(Mode.BOTH);
                    }
                    // The reply list itself becomes orderBeans, so later pages are appended into
                    // it.
                    orderBeans = list;
                    adapter.setOrders(orderBeans);
                    adapter.notifyDataSetChanged();
                }
            } else
            {
                // Example: total_page 3 and a pull-up from page 3 asks for page 4. The rows are
                // not added, and page goes back to 3.
                if (page > total_page)
                {
                    // 不更新新列表adapter
                    showToast("没有更多了");
                    // 设为最大页
                    page = total_page;
                    // 只允许下拉
                    listView.setMode(Mode.PULL_FROM_START);
                } else
                {
                    // 可以更新
                    listView.setMode(Mode.BOTH);
                    orderBeans.addAll(list);
                    adapter.setOrders(orderBeans);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (code.equals("10001"))
        {
            // Code 10001 means no rows. Pull-up is turned off in both cases. A fresh load also
            // empties the list and hides the title, while a later page only shows a toast.
            listView.setMode(Mode.PULL_FROM_START);
            if (isNew)
            {
                adapter.clear();
                adapter.notifyDataSetChanged();

                titleTv.setVisibility(View.GONE);

                setErro(listView, "暂无任何订单");
            } else
            {
                showToast("没有更多了");
            }
        } else
        {
            showToast(message);
        }
    }

    public void getData()
    {
        // Reset on every request; the reply handler narrows it again if no next page is expected.
        listView.setMode(Mode.BOTH);
        GetParamsUtill utill = new GetParamsUtill();
        utill.addParam("p", page + "");
        utill.addParam("store_id", checkLogin().getStore_id());
        utill.addParam("day", day);
        utill.addParam("pay_type", tag == 2 ? "offline" : "online");
        // onSuccess handles only replies with what 1038, and it stops the refresh animation for
        // any reply.
        netWorkUtill.getMonthOrders(utill.getParams(), this);
    }

    public void goOrderDetailView(OrderBean order)
    {
        Intent intent = new Intent(getActivity(), OrderDetailAct.class);
        intent.putExtra("id", order.getId());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    public void iniView(View view)
    {
        titleTv = (TextView) view.findViewById(R.id.act_order_list_title_tv);
        listView = (PullToRefreshListView) view.findViewById(R.id.act_order_list_list);
        initlvStyle(listView);
        listView.setAdapter(adapter);
        // Routes pull gestures to onPullDownToRefresh and onPullUpToRefresh below.
        listView.setOnRefreshListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The adapter is created once per fragment, with this fragment as its item click listener.
        // It therefore exists before iniView attaches it and outlives view recreation.
        adapter = new FragMonthOrderAdapter(getActivity(), this);
        orderBeans = new ArrayList<OrderBean>();
        netWorkUtill = new NetWorkUtill();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.frag_account_list, container, false);
        iniView(view);
        // Each new view starts again from page 1 and replaces the list.
        isNew = true;
        page = 1;
        getData();
        return view;
    }

    @Override
    public void onFail(String erro)
    {
        super.onFail(erro);
        stopRefresh(listView);
        // A failed request empties the list and allows only pull-down, so the user reloads from
        // page 1.
        adapter.clear();
        setErro(listView, "网络不好,下拉重新加载..");
        listView.setMode(Mode.PULL_FROM_START);

    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onItemClick(Object object)
    {
        OrderBean order = (OrderBean) object;
        goOrderDetailView(order);
    }

    /**
     * Same reload as a pull-down, for callers outside the list gesture.
     */
    public void onNewIntent()
    {
        isNew = true;
        page = 1;
        getData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        super.onPullDownToRefresh(refreshView);
        isNew = true;
        page = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        super.onPullUpToRefresh(refreshView);
        isNew = false;
        // The page is incremented before the request. If it passes the last page, the reply
        // handler sets it back.
        page++;
        getData();
    }

    @Override
    public void onSuccess(int what, String code, String message, Object bean)
    {
        super.onSuccess(what, code, message, bean);
        stopRefresh(listView);
        if (what == 1038)
        {
            dealWithGetOrderAction(code, message, bean);
        }
    }

    public void setTag(int tag, String day)
    {
        this.tag = tag;
        this.day = day;
    }
}
