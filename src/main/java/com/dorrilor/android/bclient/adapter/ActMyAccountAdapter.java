/*
 * Displays account records (MyAccountItemBean) as date and description rows, colouring the
 * description by whether the record is a recharge. Both clear() and setItems refresh the list.
 */
package com.dorrilor.android.bclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.bean.settle.MyAccountBean;

import java.util.ArrayList;
import java.util.List;

public class ActMyAccountAdapter extends BaseAdapter {

    private Context context;
    /**
     * Initialised empty so the list can be shown before setItems runs. setItems keeps the caller's
     * list by reference, and clear() empties that same object.
     */
    private List<MyAccountBean.MyAccountItemBean> items = new ArrayList<>();

    public ActMyAccountAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<MyAccountBean.MyAccountItemBean> items) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        MyAccountBean.MyAccountItemBean bean = items.get(position);
        // A new row is inflated on each call; convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_account, null, false);
        TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
        TextView tvDescription = (TextView) view.findViewById(R.id.tvDescription);

        tvDate.setText(bean.getDate());
        tvDescription.setText(bean.getDescription());
        // is_recharge "1" selects the move colour; any other value, null included, selects red.
        if ("1".equals(bean.getIs_recharge())) {
            tvDescription.setTextColor(context.getResources().getColor(R.color.move));
        } else {
            tvDescription.setTextColor(context.getResources().getColor(R.color.red));

        }
        return view;
    }
}
