/*
 * Lists guarantee-money records (ActMyGuaranteeMoneyBean) with received amount and time, reusing
 * recycled rows through a Viewholder kept in each row's tag. One click listener, created in the
 * constructor, is shared by every row. It reads the row's current position from that holder and
 * reports the matching element of items to the listener.
 */
package com.dorrilor.android.bclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.bean.ActMyGuaranteeMoneyBean;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ActMyGuaranteeAdaper extends BaseAdapter {

    List items;
    private Context context;
    private View.OnClickListener clickListener;

    public ActMyGuaranteeAdaper(Context context, final MyOnItemClickListener listener) {
        this.context = context;
        items = new ArrayList();

        // Reads items at click time, so it reports from whichever list setItems last installed,
        // not the list present at construction.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = ((Viewholder) v.getTag()).position;
                listener.onItemClick(items.get(position));
            }
        };
    }

    public void clear() {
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
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActMyGuaranteeMoneyBean bean = (ActMyGuaranteeMoneyBean) items.get(position);
        Viewholder viewholder;
        if (convertView == null) {
            viewholder = new Viewholder();
            // The row uses the item_all_orders layout; only the two TextViews found here are
            // filled.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_all_orders, null, false);
            viewholder.moneyView = (TextView) convertView.findViewById(R.id.tv_order_sjfk);
            viewholder.timeView = (TextView) convertView.findViewById(R.id.tv_order_date);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        // Position must be refreshed on every bind because a recycled row moves to new positions,
        // and the shared click listener relies on this value.
        viewholder.position = position;
        // e.g. money "200" gives "收到保证金 200元".
        viewholder.moneyView.setText("收到保证金 " + bean.getMoney() + "元");
        viewholder.timeView.setText(bean.getTime());
        convertView.setOnClickListener(clickListener);
        return convertView;
    }

    class Viewholder {
        int position;
        TextView moneyView;
        TextView timeView;
    }

}
