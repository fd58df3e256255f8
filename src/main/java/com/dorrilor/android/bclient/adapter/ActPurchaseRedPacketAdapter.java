/*
 * Lists red packets (RedPacketBean) with title, time, description and a ￥-prefixed amount,
 * recycling rows through a ViewHolder stored in the row tag. Each bind attaches a new click
 * listener that hands the bound bean to the listener supplied at construction.
 */
package com.dorrilor.android.bclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.bean.settle.RedPacketBean;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ActPurchaseRedPacketAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so getCount is 0 until setItems supplies a list.
     */
    private List<RedPacketBean> items;
    MyOnItemClickListener itemClickListener;

    public ActPurchaseRedPacketAdapter(Context context, MyOnItemClickListener click) {
        this.context = context;
        itemClickListener = click;
        items = new ArrayList<>();
    }

    /**
     * Only replaces the reference and does not call notifyDataSetChanged, so callers that need an
     * immediate redraw must trigger it themselves.
     */
    public void setItems(List<RedPacketBean> list) {
        this.items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RedPacketBean bean = items.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_purchase_red_packet, null, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.red_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.red_time);
            holder.desView = (TextView) convertView.findViewById(R.id.red_des);
            holder.moneyView = (TextView) convertView.findViewById(R.id.red_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleView.setText(bean.getTitle());
        holder.timeView.setText(bean.getTime());
        holder.desView.setText(bean.getDes());
        // e.g. money "8.8" is shown as "￥8.8".
        holder.moneyView.setText("￥" + bean.getMoney());

        // Replaced on each bind so a recycled row reports the bean it now shows. The bean is
        // captured as the final local rather than looked up by position at click time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(bean);
            }
        });


        return convertView;
    }

    class ViewHolder {
        TextView titleView;
        TextView timeView;
        TextView desView;
        TextView moneyView;
    }
}
