/*
 * Lists packages (PackagesBean) with a picture, title, current price, struck-through original
 * price and, when the audit value is "0", an audit description. Rows are inflated only when
 * convertView is null, but the views are looked up again on each bind through a ViewHolder that is
 * never stored; the row tag holds the position. Tapping a row passes items.get(position) to the
 * listener given at construction.
 */
package com.dorrilor.android.bclient.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.bean.PackagesBean;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ActSetMealAdapter extends BaseAdapter {
    List<PackagesBean> items;
    MyOnItemClickListener itemClickListener;
    private Context context;

    public ActSetMealAdapter(Context context, MyOnItemClickListener itemClickListener) {
        this.context = context;
        this.items = new ArrayList<>();
        this.itemClickListener = itemClickListener;
    }

    public void clear() {
        // Empties the current list object, which after setItems is the caller's own list.
        items.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<PackagesBean> list) {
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
        PackagesBean bean = items.get(position);
        ViewHolder vh = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_set_meal, null, false);
        }
        vh.titleView = (TextView) convertView.findViewById(R.id.meal_title);
        vh.titleView.setText(bean.getTitle());
        vh.priceView = (TextView) convertView.findViewById(R.id.meal_price);
        // Prices are prefixed with ￥ as returned, e.g. price "99" shows "￥99".
        vh.priceView.setText("￥" + bean.getPrice());
        vh.originalPriceView = (TextView) convertView.findViewById(R.id.meal_originalprice);
        vh.originalPriceView.setText("￥" + bean.getOriginal_price());
        // Strike-through is set again on every bind because the paint belongs to a view that may
        // be reused.
        vh.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        vh.imageView = (ImageView) convertView.findViewById(R.id.iv_meal_pic);
        // Loaded through the shared ImageLoader instance on every bind, so a reused image view is
        // given this row's URL.
        ImageLoader.getInstance().displayImage(bean.getPic_url(), vh.imageView);
        vh.auditView = (TextView) convertView.findViewById(R.id.audit);
        // Both branches set visibility because a recycled row may still have the audit line
        // visible from another package.
        if ("0".equals(bean.getAudit())) {
            vh.auditView.setVisibility(View.VISIBLE);
            vh.auditView.setText(bean.getAudit_des());

        } else {
            vh.auditView.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the item up at click time in whatever list is current, using the position
                // captured for this bind.
                itemClickListener.onItemClick(items.get(position));
            }
        });

        convertView.setTag(position);


        return convertView;
    }

    class ViewHolder {
        TextView auditView;
        TextView titleView;
        TextView priceView;
        TextView originalPriceView;
        ImageView imageView;

    }
}
