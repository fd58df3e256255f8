/*
 * Lists settlement entries, each row showing the settled amount and the settlement time. Tapping a
 * row passes its FragInItemBean to the listener, and setItems swaps in a new list and refreshes
 * immediately.
 */
package com.dorrilor.android.bclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.bean.FragInItemBean;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FragInAdapter extends BaseAdapter {

    private Context context;
    /**
     * Declared as FragInItemBean but filled from a raw List in setItems, so an element of another
     * type fails only when getView reads it.
     */
    List<FragInItemBean> items;
    MyOnItemClickListener listener;

    public FragInAdapter(Context context, MyOnItemClickListener listener) {
        this.context = context;
        items = new ArrayList<>();
        this.listener = listener;
    }

    public void setItems(List items) {
        this.items = items;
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
        // Views are located afresh on every bind rather than cached in a tag.
        ViewHolder holder = new ViewHolder();
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_frag_in,null,false);
        }
        holder.moneyText = (TextView) convertView.findViewById(R.id.money_text);
        // Wraps the amount in fixed Chinese text; for example, money 120 gives 结款金额：120元.
        holder.moneyText.setText("结款金额："+items.get(position).getMoney()+"元");

        holder.timeText = (TextView) convertView.findViewById(R.id.clear_time_text);
        holder.timeText.setText("结算时间："+items.get(position).getAdd_time());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked item is looked up in the current list using the bound position.
                listener.onItemClick(items.get(position));
            }
        });

        convertView.setTag(position);

        return convertView;
    }

    class ViewHolder{
        TextView moneyText;
        TextView timeText;
    }



}
