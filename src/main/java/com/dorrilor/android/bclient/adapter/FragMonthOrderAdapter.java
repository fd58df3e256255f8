/*
 * Binds order beans to rows of the month-order layout. Each row shows the customer, an optional
 * address, phone, amount, pay type, order time, status and delivery time. Row views are cached in
 * a ViewHolder stored as the view's tag, so a recycled view skips the lookups. setOrders only
 * stores the list, so the caller must call notifyDataSetChanged for it to appear, while clear
 * empties the list and refreshes. A tap passes the row's OrderBean to the listener when one is
 * set.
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

public class FragMonthOrderAdapter extends BaseAdapter{

    private Context context;
    MyOnItemClickListener listener;

    /**
     * After setOrders this is the caller's list, so clear empties it for the caller as well; the
     * null check in clear matters once setOrders has been given null.
     */
    private List<OrderBean> orders;

    public FragMonthOrderAdapter(Context context, MyOnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        orders = new ArrayList<>();
    }

    public void clear(){
        if(orders!=null){
            orders.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Takes a raw List, so elements that are not OrderBean raise a ClassCastException only when a
     * row is bound.
     */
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

        final OrderBean bean = orders.get(position);
        ViewHolder holder = null;

        // Only a freshly inflated view gets a new holder; otherwise the holder stored in the tag
        // by an earlier call is reused.
        if(convertView==null){
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_month_order,null,false);

            holder.nameText = (TextView) convertView.findViewById(R.id.item_nickname);
            holder.addressLayout = (LinearLayout) convertView.findViewById(R.id.item_address_layout);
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



        holder.nameText.setText(bean.getName());
        // Toggling the whole address layout both ways keeps a recycled row from showing a previous
        // order's address; a null or empty address hides it.
        if(!TextUtils.isEmpty(bean.getAddress())) {
            holder.addressText.setText(bean.getAddress());
            holder.addressLayout.setVisibility(View.VISIBLE);
        }else {
            holder.addressLayout.setVisibility(View.GONE);
        }
        holder.mobileText.setText(bean.getMobile());
        // Money 12.5 is shown as ￥12.5, and the pay type is followed by a spaced slash separator.
        holder.moneyText.setText("￥"+bean.getMoney());
        holder.payTypeText.setText(bean.getPay_type()+"  /  ");
        holder.timeDiffText.setText("下单时间: "+bean.getTimediff());
        holder.statusText.setText(bean.getOrder_status());
        holder.deliverTimeText.setText(bean.getUser_deliver_time());

        // Only the status types unsend and sending get the ic_pay_cod background; any other value,
        // including null, gets ic_pay_online.
        if("unsend".equals(bean.getStatus_type()) || "sending".equals(bean.getStatus_type()))
            holder.statusText.setBackgroundResource(R.drawable.ic_pay_cod);
        else
            holder.statusText.setBackgroundResource(R.drawable.ic_pay_online);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case taps do nothing.
                if(listener!=null) {
                    listener.onItemClick(bean);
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
        LinearLayout addressLayout;

    }

}
