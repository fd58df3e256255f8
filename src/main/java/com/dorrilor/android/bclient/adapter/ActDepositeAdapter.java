/*
 * Shows deposit records as rows of time and received amount; setItems swaps in a new list and
 * refreshes the view.
 */
package com.dorrilor.android.bclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.bean.ActDepositeBean;

import java.util.ArrayList;
import java.util.List;

public class ActDepositeAdapter extends BaseAdapter {
    /**
     * Raw list whose elements must be ActDepositeBean.Rows; any other element type fails the cast
     * in getView.
     */
    private List items;
    private Context context;

    public ActDepositeAdapter(Context context) {
        this.context = context;
        items = new ArrayList();
    }

    public void setItems(List list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ActDepositeBean.Rows row = (ActDepositeBean.Rows) items.get(position);
        // A new row is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.item_deposite_detail, null, false);
        TextView money = (TextView) view.findViewById(R.id.money);
        TextView time = (TextView) view.findViewById(R.id.time);
        time.setText(row.getTime());
        // Builds the amount line from the money value as returned, e.g. money "500" gives "收到保证金
        // 500元".
        money.setText("收到保证金 " + row.getMoney() + "元");
        return view;
    }
}
