/*
 * Backs a village picker: setVillages supplies VillageBean items, and getView builds one row per
 * village with its name, description and a status-coloured badge. Tapping a row hands that bean to
 * the MyOnItemClickListener given at construction. Both clear() and setVillages notify observers,
 * so the list redraws.
 */
package com.dorrilor.android.bclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.bean.my.VillageBean;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ActChooseVillageAdt extends BaseAdapter {

    MyOnItemClickListener itemClickListener;
    /**
     * Starts empty so getCount returns 0 before any data arrives. setVillages stores the caller's
     * list by reference, so clear() later empties that same list object.
     */
    private List<VillageBean> villages = new ArrayList<>();
    private Context context;

    public ActChooseVillageAdt(MyOnItemClickListener myOnItemClick, Context context) {
        this.itemClickListener = myOnItemClick;
        this.context = context;
    }


    public void clear() {
        // The null check only matters if setVillages was given null; then nothing is cleared or
        // notified.
        if (villages != null) {
            villages.clear();
            notifyDataSetChanged();
        }
    }

    public void setVillages(List<VillageBean> villageBeanList) {
        this.villages = villageBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return villages.size();
    }

    @Override
    public Object getItem(int position) {
        return villages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final VillageBean bean = villages.get(position);
        // A fresh row is inflated on every call and convertView is never reused, so no view state
        // carries over between positions.
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_village, null, false);

        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        TextView tvState = (TextView) view.findViewById(R.id.tvState);

        tvName.setText(bean.getArea_name());
        tvState.setText(bean.getArea_des());
        // Area status "1" gets the red background; any other value, including null, gets the move
        // colour.
        if ("1".equals(bean.getArea_status())) {//可用
            tvState.setBackgroundResource(R.color.red);
        } else {
            tvState.setBackgroundResource(R.color.move);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(bean);

            }
        });
        return view;
    }
}
