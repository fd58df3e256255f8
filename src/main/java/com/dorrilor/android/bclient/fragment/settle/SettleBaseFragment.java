/*
 * Finance home tab that shows the store's balance and service deposit from request 1047; each row
 * opens its own finance screen. The balance is fetched again in onCreateView, in onResume, when
 * the tab is shown again and on pull-down, so the values are refreshed when the user comes back
 * from a sub-screen. onSuccess writes into the views looked up in initView, so initView must run
 * before the first reply arrives.
 */
package com.dorrilor.android.bclient.fragment.settle;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.settle.DepositeAct;
import com.dorrilor.android.bclient.activity.settle.ReceiptCodeActivity;
import com.dorrilor.android.bclient.activity.settle.SettleMyAccountActivity;
import com.dorrilor.android.bclient.activity.settle.SettleMyBillActivity;
import com.dorrilor.android.bclient.activity.settle.SettleRedPacketActivity;
import com.dorrilor.android.bclient.activity.settle.TodayDetailAct;
import com.dorrilor.android.bclient.activity.settle.ZhangAct;
import com.dorrilor.android.bclient.bean.settle.FragSettleBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.fragment.BaseFragment;
import com.dorrilor.android.bclient.network.GetParamsUtill;

public class SettleBaseFragment extends BaseFragment
{
    /**
     * Shows the balance from the reply, with "元" appended.
     */
    private TextView myAccountTv;
    private TextView remianMoneyTv;
    /**
     * depositeLayout is the deposit row that onSuccess hides or makes clickable.
     * depositMoneyLayout refers to the same view as frag_settle_depoist_money.
     */
    private RelativeLayout depositMoneyLayout, codeLayout, depositeLayout;
    private TextView depositMoneyTv;

    /**
     * Holds the most recent successful 1047 reply.
     */
    private FragSettleBean bean;

    /**
     * No progress dialog is shown. onSuccess recognizes the reply by the code 1047.
     */
    public void getData()
    {
        GetParamsUtill utill = new GetParamsUtill();
        utill.addParam("store_id", checkLogin().getStore_id());
        netWorkUtill.requestObject(utill.getParams(), this, 1047, new Constant().balanceUrl, "获得商户账户余额返回结果", FragSettleBean.class);
    }

    @Override
    public void initView(View view)
    {
        // 隐藏左边按钮
        view.findViewById(R.id.titlebar_text_back).setVisibility(View.GONE);
        // 今日账单点击事件
        view.findViewById(R.id.titlebar_left_right).setOnClickListener(this);

        // 我的保证金布局
        depositeLayout = (RelativeLayout) view.findViewById(R.id.frag_settle_depoist_money_layout);
        // 我的收款码布局
        codeLayout = (RelativeLayout) view.findViewById(R.id.frag_settle_code_layout);
        codeLayout.setOnClickListener(this);
        // 我的账户
        view.findViewById(R.id.frag_settle_service_layout).setOnClickListener(this);
        // 我的对账单
        view.findViewById(R.id.frag_settle_my_accout_layout).setOnClickListener(this);
        myAccountTv = (TextView) view.findViewById(R.id.frag_settle_account_money);
        // 我的红包
        view.findViewById(R.id.frag_settle_redpacket_layout).setOnClickListener(this);
        remianMoneyTv = (TextView) view.findViewById(R.id.frag_settle_remian_money);

        // This view opens ZhangAct through onClick. It is looked up again below as
        // depositMoneyLayout.
        view.findViewById(R.id.frag_settle_depoist_money).setOnClickListener(this);
        depositMoneyTv = (TextView) view.findViewById(R.id.frag_settle_depoist_money_tv);
        depositMoneyLayout = (RelativeLayout) view.findViewById(R.id.frag_settle_depoist_money);
        depositMoneyLayout.setOnClickListener(this);

        // set title
        TextView titleText = (TextView) view.findViewById(R.id.titlebar_text_title);
        titleText.setText("财务");
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        switch (view.getId())
        {
            case R.id.frag_settle_depoist_money:
                startActivity(new Intent(getActivity(), ZhangAct.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                break;
            case R.id.frag_settle_service_layout:
                // 我的账户
                startActivity(new Intent(getActivity(), SettleMyAccountActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                break;
            case R.id.frag_settle_code_layout:
                // 查看二维码
                startActivity(new Intent(getActivity(), ReceiptCodeActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                break;
            case R.id.frag_settle_redpacket_layout:
                // 我的红包
                startActivity(new Intent(getActivity(), SettleRedPacketActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                break;
            case R.id.frag_settle_my_accout_layout:
                // 我的对账单
                startActivity(new Intent(getActivity(), SettleMyBillActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                break;
            // Opens today's bill without the slide transition that the other rows use.
            case R.id.titlebar_left_right:
                // 今日账单
                startActivity(new Intent(getActivity(), TodayDetailAct.class));
                break;
            // The deposit row gets its click listener only in onSuccess, after a reply whose
            // insure is not "0", so this case is reachable only then.
            case R.id.frag_settle_depoist_money_layout:
                // 服务保证金
                startActivity(new Intent(getActivity(), DepositeAct.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_frag_settle, container, false);
        initView(view);
        // onResume calls getData as well, so a newly shown fragment sends the request from both
        // callbacks.
        getData();
        return view;
    }

    @Override
    public void onFail(String erro)
    {
        super.onFail(erro);
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Show/hide switching between tabs calls this; a tab shown again fetches fresh values.
        if (!hidden)
        {
            getData();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        super.onPullDownToRefresh(refreshView);
        getData();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        getData();
    }

    @Override
    public void onSuccess(int what, String code, String message, Object bean)
    {
        super.onSuccess(what, code, message, bean);
        if (what == 1047)
        {
            if (code.equals("0"))
            {
                this.bean = (FragSettleBean) bean;
                // Compared as a string: only exactly "0" hides the row. For example "500" shows
                // "500元" and makes the row open DepositeAct, and "0.00" does not match "0", so it
                // is shown as "0.00元".
                if (this.bean.getInsure().equals("0"))
                {
                    depositeLayout.setVisibility(View.GONE);
                } else
                {
                    depositMoneyTv.setText(this.bean.getInsure() + "元");
                    depositeLayout.setOnClickListener(this);
                }
                myAccountTv.setText(this.bean.getBalance() + "元");
            } else
            {
                // Any other code leaves the previous values on screen and shows the server's
                // message.
                showToast(message);
            }
        }
    }
}
