/*
 * Binds settled orders to rows of the same month-order layout, adding the order id and reusing
 * views through a ViewHolder kept in the tag. Each row shows the id, name, address, phone, amount,
 * pay type, status, delivery time and order time. A tap reaches the listener with the
 * FragSettleOutBean.Order when a listener is set. setOrders only stores the list, so it shows only
 * after the caller triggers notifyDataSetChanged.
 */
package com.dorrilor.android.bclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.bean.FragSettleOutBean;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FragSettleOutAdapter extends BaseAdapter {

    private Context context;
    /**
     * Raw list; getView casts each element to FragSettleOutBean.Order.
     */
    private List orders;
    MyOnItemClickListener listener;

    public FragSettleOutAdapter(Context context, MyOnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        orders = new ArrayList<>();
    }

    public void setOrders(List orders) {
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // Captured as final for the click handler, so a tap always reports the order bound at this
        // position.
        final FragSettleOutBean.Order order = (FragSettleOutBean.Order)orders.get(position);

        ViewHolder holder = null;

        // The holder is built once per inflated view and read back from the tag on reuse, so the
        // lookups happen only at inflation.
        if(convertView==null){
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_month_order,null,false);
            holder.idText = (TextView) convertView.findViewById(R.id.item_order_id);

            holder.nameText = (TextView) convertView.findViewById(R.id.item_nickname);
            holder.addressText = (TextView)convertView.findViewById(R.id.order_tel_text);
            holder.timeDiffText = (TextView) convertView.findViewById(R.id.order_time_diff);
            holder.mobileText = (TextView)convertView.findViewById(R.id.order_nickname_text);
            holder.extraText = (TextView) convertView.findViewById(R.id.order_extra_text);
            holder.payTypeText = (TextView) convertView.findViewById(R.id.order_pay_type);
            holder.moneyText = (TextView)convertView.findViewById(R.id.order_money_text);
            holder.statusText = (TextView) convertView.findViewById(R.id.item_send_status);
            holder.deliverTimeText = (TextView) convertView.findViewById(R.id.order_deliver_time_text);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.idText.setText(order.getId());

        holder.nameText.setText(order.getName());
        // Unlike FragMonthOrderAdapter, the address is set even when empty, and no address layout
        // is toggled.
        holder.addressText.setText(order.getAddress());
        holder.mobileText.setText(order.getMobile());
        holder.moneyText.setText("￥"+order.getMoney());
        holder.payTypeText.setText(order.getPay_type()+"  /  ");
        holder.statusText.setText(order.getOrder_status());
        holder.deliverTimeText.setText(order.getUser_deliver_time());

        // Status types unsend and sending select ic_pay_cod; all other values, null included,
        // select ic_pay_online.
        if("unsend".equals(order.getStatus_type()) || "sending".equals(order.getStatus_type()))
            holder.statusText.setBackgroundResource(R.drawable.ic_pay_cod);
        else
            holder.statusText.setBackgroundResource(R.drawable.ic_pay_online);

        // An order time T is shown after the fixed label as 下单时间: T.
        holder.timeDiffText.setText("下单时间: "+order.getTimediff());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a null listener so the adapter works without click handling.
                if(listener!=null) {
                    listener.onItemClick(order);
                }
            }
        });

        return convertView;
    }

    class ViewHolder{
        TextView nameText;
        TextView addressText;
        TextView mobileText;
        TextView timeDiffText;
        TextView extraText;
        TextView payTypeText;
        TextView moneyText;
        TextView statusText;
        TextView deliverTimeText;
        TextView idText;
    }

}
