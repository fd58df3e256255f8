/*
 * Shows orders in rows inflated from a layout, caching each row's views in a ViewHolder. setOrders
 * replaces the list without redrawing, while clearOrders empties it and redraws. getView fills the
 * id, name, address, phone, money, payment type, status, check flag and times from each OrderBean.
 * A tap passes the bean to the listener when one is set.
 */
package com.dorrilor.android.bclient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.bean.order.OrderBean;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {

    private Context context;
    MyOnItemClickListener itemListener;
    /**
     * Assigned from a raw List in setOrders, so the elements must be OrderBean or getView fails
     * the cast.
     */
    private List<OrderBean> orders;

    public OrderAdapter(Context c,MyOnItemClickListener listener) {
        context = c;
        itemListener = listener;
        orders = new ArrayList<OrderBean>();
    }

    public void clearOrders(){
        // The guard covers a null list passed to setOrders. clear() empties in place, so that
        // caller's list is emptied too.
        if(orders!=null) {
            orders.clear();
            notifyDataSetChanged();
        }
    }

    public void setOrders(List orders) {
        // Only stores the reference; the rows change on screen at the next notifyDataSetChanged or
        // clearOrders call.
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final OrderBean bean = orders.get(position);
        ViewHolder holder = null;
        if(view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.banana_item_order, null, false);
            holder.idView = (TextView) view.findViewById(R.id.item_order_id);
            holder.nameView = (TextView) view.findViewById(R.id.item_order_name);
            holder.addressLayout = (LinearLayout) view.findViewById(R.id.item_order_address_layout);
            holder.addressView = (TextView) view.findViewById(R.id.item_order_address);
            holder.orderTimeView = (TextView) view.findViewById(R.id.item_order_time);
            holder.mobileView = (TextView) view.findViewById(R.id.item_order_mobile);
            holder.extraView = (TextView) view.findViewById(R.id.item_order_extra);
            holder.payTypeView = (TextView) view.findViewById(R.id.item_order_pay_type);
            holder.moneyView = (TextView) view.findViewById(R.id.item_order_money);
            holder.deliverTimeView = (TextView) view.findViewById(R.id.item_order_time_for_sent);
            holder.statusView = (TextView) view.findViewById(R.id.item_order_status);
            holder.needCheckView = (TextView) view.findViewById(R.id.item_order_need_check);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        holder.idView.setText(bean.getId());
        holder.nameView.setText(bean.getName());
        // TextUtils.isEmpty treats null and "" alike, and hiding the whole address layout lets the
        // row collapse.
        if(!TextUtils.isEmpty(bean.getAddress())){
            holder.addressView.setText(bean.getAddress());
            holder.addressLayout.setVisibility(View.VISIBLE);
        }else{
            holder.addressLayout.setVisibility(View.GONE);
        }
        holder.mobileView.setText(bean.getMobile());
        // A money value of "30" shows as "￥30"; a payment type of "Cash" shows as "Cash  /  ".
        holder.moneyView.setText("￥" + bean.getMoney());
        holder.payTypeView.setText(bean.getPay_type() + "  /  ");
        holder.statusView.setText(bean.getOrder_status());
        // orders still to be delivered get a different status background
        if("unsend".equals(bean.getStatus_type())||"sending".equals(bean.getStatus_type())){
            // The literal-first comparison sends a null status type to the else branch.
            holder.statusView.setBackgroundResource(R.drawable.banana_bg_corner_warn);
        }else{
            holder.statusView.setBackgroundResource(R.drawable.ic_pay_online);
        }
        // Only a need_check of exactly 1 shows the marker; any other value hides it.
        holder.needCheckView.setVisibility(bean.getNeed_check()==1?View.VISIBLE:View.GONE);
        // Prefixes the relative order time with a fixed order-time label.
        holder.orderTimeView.setText("下单时间: "+bean.getTimediff());
        holder.deliverTimeView.setText(bean.getUser_deliver_time());
        // A new listener is set on each bind to capture this row's bean; if no listener was given,
        // taps do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemListener!=null)
                itemListener.onItemClick(bean);
            }
        });
        return view;
    }
    /**
     * Holds the view lookups once per inflated row, to be reused when the row is recycled.
     */
    class ViewHolder{
        TextView idView;
        TextView nameView;
        LinearLayout addressLayout;
        TextView addressView;
        TextView mobileView;
        TextView orderTimeView;
        TextView extraView;
        TextView payTypeView;
        TextView moneyView;
        TextView deliverTimeView;
        TextView statusView;
        TextView needCheckView;
    }
}
