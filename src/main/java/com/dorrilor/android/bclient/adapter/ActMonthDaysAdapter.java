/*
 * Lists per-day transaction summaries (ActMonthDaysBean). getView fills one row per day with the
 * date, online and cash-on-delivery order counts and amounts, an optional purchase description,
 * the settlement amount and the totals. Tapping a row passes that day's bean to the listener.
 * Because getItem returns null and getItemId returns 0, the bean reaches other code only through
 * the click callback.
 */
package com.dorrilor.android.bclient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.bean.ActMonthDaysBean;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ActMonthDaysAdapter extends BaseAdapter {
    MyOnItemClickListener itemClickListener;
    /**
     * Raw list; every element must be an ActMonthDaysBean for the cast in getView to succeed.
     */
    private List items;
    private Context context;

    public ActMonthDaysAdapter(Context context, MyOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        this.context = context;
        items = new ArrayList();
    }

    public void clear() {
        // Empties whichever list object is current, which after setItems is the caller's own list.
        items.clear();
        notifyDataSetChanged();
    }

    public void setItems(List list) {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ActMonthDaysBean bean = (ActMonthDaysBean) items.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.item_month_day, null, false);
        TextView tvListDate = (TextView) view.findViewById(R.id.tvListDate);
        TextView tvListOnline = (TextView) view.findViewById(R.id.tvListOnline);//线上
        TextView tvListOffline = (TextView) view.findViewById(R.id.tvListOffline);//线下
        TextView tvListDes = (TextView) view.findViewById(R.id.tvListDes);//采购价变更
        TextView tvListProfit = (TextView) view.findViewById(R.id.tvListProfit);//预留收益
        TextView tvListCount = (TextView) view.findViewById(R.id.tvListCount);//订单总数
        TextView tvListMoney = (TextView) view.findViewById(R.id.tvListMoney);//总交易额


        tvListDate.setText(bean.getDate());
        // Counts and amounts are concatenated as returned, e.g. online count 3 and money 45.0 give
        // "线上支付交易3单，交易金额45.0元".
        tvListOnline.setText("线上支付交易" + bean.getOnline_order_count() + "单，交易金额" + bean.getOnline_money() + "元");
        tvListOffline.setText("货到付款交易" + bean.getOffline_order_count() + "单，交易金额" + bean.getOffline_money() + "元");
        // The description line is hidden when the purchase description is null or empty, so the
        // row collapses instead of showing a blank line.
        if (!TextUtils.isEmpty(bean.getPurchase_des())) {
            tvListDes.setVisibility(View.VISIBLE);
            tvListDes.setText(bean.getPurchase_des());
        } else {
            tvListDes.setVisibility(View.GONE);
        }
        // Settlement money is shown as returned, with no label or unit added.
        tvListProfit.setText(bean.getSettlement_money());
        tvListCount.setText("总订单数：" + bean.getOrder_count());
        tvListMoney.setText("总交易额：" + bean.getMoney() + "元");

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(bean);
            }
        });
        return view;
    }
}
