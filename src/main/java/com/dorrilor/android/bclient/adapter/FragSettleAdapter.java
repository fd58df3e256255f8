/*
 * Shows one summary row per bill period. Each row gives the date, the online and cash-on-delivery
 * order counts and amounts, a purchase description, the settlement amount, the total amount and
 * the total order count. Tapping a row starts MonthDaysAct with the row's date as the "month"
 * extra. setBills replaces the list and refreshes.
 */
package com.dorrilor.android.bclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.settle.MonthDaysAct;
import com.dorrilor.android.bclient.bean.settle.MyBillMainBean;

import java.util.ArrayList;
import java.util.List;

public class FragSettleAdapter extends BaseAdapter {

    Context context;
    /**
     * Raw list; every element must be a MyBillMainBean.MyBillBean, since getView casts it.
     */
    private List bills;

    public FragSettleAdapter(Context context) {
        this.context = context;
        bills = new ArrayList<>();
    }

    public void setBills(List bills) {
        this.bills = bills;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bills.size();
    }

    @Override
    public Object getItem(int position) {
        return bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The bean is captured as final so the click handler opens the month of this exact row.
        final MyBillMainBean.MyBillBean bean = (MyBillMainBean.MyBillBean) bills.get(position);

        // A new row is inflated on every call and convertView is never reused, so no view state
        // carries over between items.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_frag_settle,null,false);

        TextView timeText = (TextView) itemView.findViewById(R.id.time_text);
        timeText.setText(bean.getDate());

        TextView onlineText = (TextView) itemView.findViewById(R.id.online_pay_text);
        // For example, 3 online orders worth 45.5 give 线上支付交易3单，交易金额45.5元.
        onlineText.setText("线上支付交易"+bean.getOnline_order_count()+"单，交易金额"+bean.getOnline_money()+"元");

        TextView offlineText = (TextView) itemView.findViewById(R.id.offline_pay_text);
        offlineText.setText("货到付款交易"+bean.getOffline_order_count()+"单，交易额"+bean.getOffline_money()+"元");

        TextView purText = (TextView) itemView.findViewById(R.id.purchase_money_text);
        purText.setText(bean.getPurchase_des());

        TextView settleText = (TextView) itemView.findViewById(R.id.settle_money_text);
        settleText.setText(bean.getSettlement_money());

        TextView moneyText = (TextView) itemView.findViewById(R.id.total_money_text);
        moneyText.setText("总交易额："+bean.getMoney()+"元");

        TextView countText = (TextView) itemView.findViewById(R.id.total_order_count);
        countText.setText("总订单数："+bean.getOrder_count()+"单");

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be an Activity because the transition call after startActivity
                // casts it; the fade animations replace the default transition for this launch.
                Intent intent = new Intent(context, MonthDaysAct.class);
                intent.putExtra("month", bean.getDate());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.fade_in_num, R.anim.fade_out_num);
            }
        });

        return itemView;
    }





}
