/*
 * Shows order messages with a title, indented content and add time, drawing unread messages
 * (is_read 0) in black and read ones in text_color. Rows are inflated only when convertView is
 * null, but each bind looks its three TextViews up again through a fresh ViewHolder that is never
 * stored. The row tag holds the position instead. Tapping a row passes that message bean to the
 * listener given at construction.
 */
package com.dorrilor.android.bclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.R;
import com.dorrilor.android.bclient.bean.order.OrderMessageBean;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ActOrderMessageListAdapter extends BaseAdapter{

    private Context context;
    List<OrderMessageBean.OrderMessageDetailBean> items;
    MyOnItemClickListener itemClickListener;

    public ActOrderMessageListAdapter(Context context, MyOnItemClickListener myOnItemClickListener) {
        this.context = context;
        this.items = new ArrayList<>();
        itemClickListener = myOnItemClickListener;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<OrderMessageBean.OrderMessageDetailBean> list) {
        this.items = list;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This holder only groups the lookups below and is never attached to the row, so
        // findViewById runs on every bind.
        ViewHolder vh = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(com.dorrilor.android.bclient.R.layout.item_order_message, null, false);
        }
        vh.titleView = (TextView) convertView.findViewById(com.dorrilor.android.bclient.R.id.order_title);
        vh.titleView.setText(items.get(position).getTitle());
        // R.color.black here comes from the imported library R class, while text_color comes from
        // the app's own R. is_read 0 picks black; any other value picks text_color.
        vh.titleView.setTextColor(items.get(position).getIs_read() == 0 ? context.getResources().getColor(R.color.black):context.getResources().getColor(com.dorrilor.android.bclient.R.color.text_color));
        vh.contentView = (TextView) convertView.findViewById(com.dorrilor.android.bclient.R.id.order_content);
        // Two tab characters prefix the content to indent it.
        vh.contentView.setText("\t\t" + items.get(position).getContent());
        vh.contentView.setTextColor(items.get(position).getIs_read() == 0 ? context.getResources().getColor(R.color.black):context.getResources().getColor(com.dorrilor.android.bclient.R.color.text_color));
        vh.timeView = (TextView) convertView.findViewById(com.dorrilor.android.bclient.R.id.order_time);
        vh.timeView.setText(items.get(position).getAdd_time());
        // A new listener captures this call's final position, replacing any listener a recycled
        // row had from an earlier position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(items.get(position));
            }
        });

        convertView.setTag(position);


        return convertView;
    }

    class ViewHolder {
        TextView titleView;
        TextView contentView;
        TextView timeView;

    }

}
