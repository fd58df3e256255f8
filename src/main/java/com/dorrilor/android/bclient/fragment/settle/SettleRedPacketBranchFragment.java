/*
 * Shows a pull-to-refresh list of red packets for the logged-in store, filtered by the "status"
 * string passed in the fragment arguments. onCreate builds the adapter, and onViewCreated attaches
 * it to the list, reads the status and sends the request. The reply comes back through onSuccess,
 * which passes request code 1065 to dealWithGetOrderAction, or through onFail. A pull-down and
 * refreshData, which the hosting activity calls through IRefreshData, both repeat the same
 * request.
 */
package com.dorrilor.android.bclient.fragment.settle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.github.johnpersano.supertoasts.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilor.android.bclient.activity.settle.SettleRedPacketActivity;
import com.dorrilor.android.bclient.adapter.FragSettleRedPacketAdapter;
import com.dorrilor.android.bclient.bean.settle.RedPacketBean;
import com.dorrilor.android.bclient.bean.settle.RedPacketMainBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.fragment.BaseFragment;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;
import com.dorrilor.android.bclient.utill.ListUtill;

import java.util.ArrayList;
import java.util.List;

/*
 * 结算界面的红包列表fragment分支，按红包状态加载
 */
public class SettleRedPacketBranchFragment extends BaseFragment implements
        SettleRedPacketActivity.IRefreshData {

    public static final String LOG_TAG = "SettleRedPacketBranchFragment";
    private String redPacketType;	//红包的状态，请求参数status

    /**
     * Each non-empty reply replaces this list as a whole; no paging or appending is done.
     */
    private List<RedPacketBean> beans = new ArrayList<RedPacketBean>();
    private PullToRefreshListView lv;
    private FragSettleRedPacketAdapter adapter;

    public void dealWithGetOrderAction(String code, String message, Object obj) {
        // Code "0" with packets fills the list. Code "0" with no packets and code "10001" both
        // show the same no-red-packets hint. Any other code shows the server message as a toast.
        if (code.equals("0")) {
            RedPacketMainBean bodyBean = (RedPacketMainBean) obj;
            if (!ListUtill.isEmpty(bodyBean.getPackets())) {
                beans = bodyBean.getPackets();
                adapter.setPackets(beans);
                adapter.notifyDataSetChanged();
            } else {
                setErro(lv, "暂无任何红包");
            }
        } else if (code.equals("10001")) {
            setErro(lv, "暂无任何红包");
        } else {
            showToast(message);
        }
    }

    public void getData() {
        GetParamsUtill params = new GetParamsUtill();
        params.addParam("store_id", checkLogin().getStore_id());
        // redPacketType stays null if the fragment had no arguments, and it is sent unchanged as
        // "status".
        params.addParam("status", redPacketType);
        new NetWorkUtill().requestObject(params.getParams(), this,
                1065, new Constant().packetListUrl,
                "获取红包列表返回结果 --> ", RedPacketMainBean.class);
    }

    public void iniView(View view) {
        lv = (PullToRefreshListView) view
                .findViewById(R.id.frag_settle_red_packet_plv);
        lv.setBackgroundResource(R.color.light_gray);
        initlvStyle(lv);
        // Only pull-down is enabled because the whole list arrives in one reply, so
        // onPullUpToRefresh stays empty.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The adapter already exists here because onCreate runs initArgs before onViewCreated
        // calls iniView.
        lv.setAdapter(adapter);
    }

    public void initArgs() {
        adapter = new FragSettleRedPacketAdapter(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArgs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_settle_red_packet, container,
                false);
    }

    @Override
    public void onFail(String erroMessage) {
        super.onFail(erroMessage);
        // On failure the dialog and the spinner are closed first. The adapter is cleared so old
        // packets are not shown under the retry hint.
        progressDialog.dismiss();
        stopRefresh(lv);
        adapter.clear();
        setErro(lv, "网络不好,下拉重新加载..");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onSuccess(int requestCode, String code, String message,
                          Object obj) {
        super.onSuccess(requestCode, code, message, obj);
        // The dialog and the spinner are closed for every request code, before the code is
        // checked.
        progressDialog.dismiss();
        stopRefresh(lv);
        switch (requestCode) {
            case 1065:
                dealWithGetOrderAction(code, message, obj);
                break;

            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list view must exist before getData, because the reply callbacks use lv for
        // stopRefresh and setErro.
        iniView(view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            redPacketType = bundle.getString("status");
        }
        getData();
    }

    @Override
    public void refreshData() {
        getData();
    }
}
