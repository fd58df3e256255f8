/*
 * Shows the store's new orders in a pull-to-refresh list and toggles the store between open and
 * closed. Paging uses a shared page counter and an isNew flag. Every reload path resets page to 1
 * and isNew to true before getData: view creation, the tab becoming visible, pull-down, and
 * returning from an order detail with RESULT_OK. Pull-up instead sets isNew to false and
 * increments page. Both network requests answer through onSuccess, which routes request code 1001
 * to the order handler and 1026 to the state handler. The business state lives in the saved user,
 * and two broadcast actions keep this page and the My page in step.
 */
package com.dorrilor.android.bclient.fragment.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.dorrilor.android.bclient.activity.order.OrderMessageListAct;
import com.dorrilor.android.bclient.adapter.OrderAdapter;
import com.dorrilor.android.bclient.bean.UserBean;
import com.dorrilor.android.bclient.bean.order.OrderBean;
import com.dorrilor.android.bclient.bean.order.OrderMainBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.fragment.BaseFragment;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单首页（MainActivity 第 0 个 tab）：新订单列表，营业状态切换，消息中心入口。
 */
public class OrderBaseFragment extends BaseFragment implements MyOnItemClickListener {

    public static final String LOG_TAG = "OrderBaseFragment";
    // 我的页面切换营业状态后发出的广播
    private static final String MY_FRAGMENT_REFRESH_STATE = "MyFragment_RefreshBusinessState";
    // 本页切换营业状态后发给我的页面的广播
    private static final String ORDER_FRAGMENT_REFRESH_STATE = "OrderBaseFragment_RefreshBusinessState";
    /**
     * This is the request code for the order detail screen; onActivityResult reloads the list only
     * for this code together with RESULT_OK.
     */
    private static final int REQUEST_ORDER_DETAIL = 1002;

    private PullToRefreshListView listView;
    private OrderAdapter adapter;
    /**
     * These are the rows currently shown. A first page replaces this reference with the response's
     * list, and later pages are appended to it.
     */
    private List<OrderBean> orderBeans = new ArrayList<OrderBean>();
    private TextView stateTv;
    /**
     * This is the one-based page number sent as p. Pull-up increments it before requesting, and a
     * response showing it is past total_pages pulls it back.
     */
    private int page = 1;
    /**
     * True means the next order response replaces the list; false means it is appended as a
     * further page.
     */
    private boolean isNew = true;
    /**
     * The receiver is registered in onCreate and unregistered in onDestroy. It redraws the state
     * label when the My page changes the business state.
     */
    private BroadcastReceiver receiver;

    /**
     * 获取新订单列表
     */
    public void getData() {
        // The state label is redrawn on every load, so it follows the saved user even when no
        // broadcast arrived.
        showBusinessState();
        GetParamsUtill utill = new GetParamsUtill();
        utill.addParam("store_id", checkLogin().getStore_id());
        utill.addParam("p", page + "");
        // Request code 1001 makes onSuccess hand the parsed OrderMainBean to dealWithNewOrders.
        netWorkUtill.requestObject(utill.getParams(), this, 1001, new Constant().newOrderUrl, "获取新订单返回结果", OrderMainBean.class);
    }

    public void initView(View view) {
        TextView titleTv = (TextView) view.findViewById(R.id.frag_order_title_tv);
        titleTv.setText("订单");
        stateTv = (TextView) view.findViewById(R.id.frag_order_state_tv);
        stateTv.setOnClickListener(this);
        view.findViewById(R.id.frag_order_message_tv).setOnClickListener(this);
        listView = (PullToRefreshListView) view.findViewById(R.id.frag_order_lv);
        initlvStyle(listView);
        // The adapter already exists here because onCreate runs before onCreateView in the
        // fragment lifecycle.
        listView.setAdapter(adapter);
    }

    /**
     * 按本地保存的营业状态显示 "1" 营业中，其他 已打烊
     */
    public void showBusinessState() {
        if ("1".equals(checkLogin().getIs_ontime())) {
            stateTv.setText("营业中");
            stateTv.setBackgroundResource(R.drawable.btn_red_store_close);
        } else {
            stateTv.setText("已打烊");
            stateTv.setBackgroundResource(R.drawable.btn_green_store_open);
        }
    }

    /**
     * 切换营业状态：营业中时先确认再打烊(status 1)，已打烊时直接开始营业(status 0)
     */
    public void changeBusinessState() {
        // The status sent is the reverse sense of is_ontime: while is_ontime is "1" (open), status
        // "1" asks to close, and otherwise status "0" asks to open.
        if ("1".equals(checkLogin().getIs_ontime())) {
            new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("确定要打烊吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            sendBusinessState("1");
                        }
                    })
                    .setNegativeButton("取消", null).create().show();
        } else {
            sendBusinessState("0");
        }
    }

    private void sendBusinessState(String status) {
        // The dialog shown here is dismissed in onSuccess or onFail.
        progressDialog.show();
        GetParamsUtill utill = new GetParamsUtill();
        utill.addParam("status", status);
        utill.addParam("store_id", checkLogin().getStore_id());
        // Request code 1026 makes onSuccess route the reply, requested as a string, to
        // dealWithBusinessState.
        netWorkUtill.requestString(utill.getParams(), this, 1026, new Constant().setOnTimeUrl, "快速打烊返回结果");
    }

    public void dealWithNewOrders(String code, String message, Object data) {
        if ("0".equals(code)) {
            OrderMainBean bean = (OrderMainBean) data;
            List<OrderBean> rows = bean.getRows();
            // Both total_pages and page_size arrive as strings, and Integer.valueOf throws
            // NumberFormatException if either is null or not a number.
            int totalPage = Integer.valueOf(bean.getTotal_pages());
            int pageSize = Integer.valueOf(bean.getPage_size());
            if (isNew) {
                orderBeans = rows;
                adapter.setOrders(orderBeans);
                adapter.notifyDataSetChanged();
                if (rows.size() == 0) {
                    setErro(listView, "暂无任何订单");
                } else {
                    // A first page shorter than page_size means there is nothing more, so pull-up
                    // is turned off. For example, 7 rows with page_size 10 leaves only pull-down,
                    // while exactly 10 rows keeps both directions.
                    listView.setMode(rows.size() < pageSize ? Mode.PULL_FROM_START : Mode.BOTH);
                }
            } else if (page > totalPage) {
                showToast("没有更多了");
                page = totalPage;
                listView.setMode(Mode.PULL_FROM_START);
            } else {
                listView.setMode(Mode.BOTH);
                orderBeans.addAll(rows);
                adapter.setOrders(orderBeans);
                adapter.notifyDataSetChanged();
            }
        } else if ("10001".equals(code)) {
            // Code 10001 is treated as an empty result: on a first load it clears the list and
            // shows the empty hint, and on a later page it only disables pull-up.
            if (isNew) {
                adapter.clearOrders();
                setErro(listView, "暂无任何订单");
            } else {
                showToast("没有更多了");
                listView.setMode(Mode.PULL_FROM_START);
            }
        } else {
            showToast(message);
        }
    }

    public void dealWithBusinessState(String code, String message) {
        if ("0".equals(code)) {
            UserBean user = checkLogin();
            // The saved state is flipped locally only after the server confirms, instead of being
            // read from the reply. "1" becomes "0", and anything else, null included, becomes "1".
            user.setIs_ontime("1".equals(user.getIs_ontime()) ? "0" : "1");
            SharedPreferenceUtill.getInstance(getActivity()).saveUserInfoTolocal(user);
            showBusinessState();
            // This tells the My page about the change. This fragment listens on a different
            // action, so it never receives its own broadcast.
            getActivity().sendBroadcast(new Intent(ORDER_FRAGMENT_REFRESH_STATE));
        } else {
            showToast(message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A plain back press from the detail screen gives no RESULT_OK, so the current list and
        // page stay as they are.
        if (requestCode == REQUEST_ORDER_DETAIL && resultCode == Activity.RESULT_OK) {
            isNew = true;
            page = 1;
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.frag_order_state_tv:
                changeBusinessState();
                break;
            case R.id.frag_order_message_tv:
                startActivity(new Intent(getActivity(), OrderMessageListAct.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment passes itself as the item listener, so row taps reach onItemClick.
        adapter = new OrderAdapter(getActivity(), this);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // stateTv is null until onCreateView runs, so a broadcast that arrives earlier is
                // ignored; the label still catches up on the next getData.
                if (stateTv != null) {
                    showBusinessState();
                }
            }
        };
        // The receiver is registered on the activity, so onDestroy unregisters it from that same
        // activity.
        getActivity().registerReceiver(receiver, new IntentFilter(MY_FRAGMENT_REFRESH_STATE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_order_base, container, false);
        initView(view);
        // A recreated view starts again at page 1 with a full replace.
        isNew = true;
        page = 1;
        getData();
        return view;
    }

    @Override
    public void onDestroy() {
        // This matches the registration in onCreate; without it the activity would keep holding
        // the receiver after the fragment is gone.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onFail(String errorMsg) {
        super.onFail(errorMsg);
        // Any failure, from either request, clears the shown orders and puts a retry hint in the
        // list.
        if (progressDialog.isShowing()) progressDialog.dismiss();
        stopRefresh(listView);
        adapter.clearOrders();
        setErro(listView, "网络不好,下拉重新加载..");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the tab becomes visible again, the list reloads from page 1.
        if (!hidden) {
            isNew = true;
            page = 1;
            getData();
        }
    }

    @Override
    public void onItemClick(Object object) {
        // The cast expects the adapter to hand over an OrderBean, and only its id goes to the
        // detail screen.
        OrderBean order = (OrderBean) object;
        Intent intent = new Intent(getActivity(), OrderDetailAct.class);
        intent.putExtra("id", order.getId());
        // The detail screen is started for a result so that a change made there triggers a reload
        // in onActivityResult.
        startActivityForResult(intent, REQUEST_ORDER_DETAIL);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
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
        // Pull-up marks the coming response as an extra page and moves to the next page before
        // requesting it.
        isNew = false;
        page++;
        getData();
    }

    @Override
    public void onSuccess(int what, String code, String message, Object data) {
        super.onSuccess(what, code, message, data);
        // Only the state request shows the progress dialog, hence the isShowing check. The refresh
        // spinner is stopped for both request codes before routing on what.
        if (progressDialog.isShowing()) progressDialog.dismiss();
        stopRefresh(listView);
        if (what == 1001) {
            dealWithNewOrders(code, message, data);
        } else if (what == 1026) {
            dealWithBusinessState(code, message);
        }
    }
}
