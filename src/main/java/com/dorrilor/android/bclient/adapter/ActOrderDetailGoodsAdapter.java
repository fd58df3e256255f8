/*
 * Shows the goods of an order as image, title and price-times-count rows, loading each picture
 * through Universal Image Loader. Rows are recycled with a ViewHolder kept in the row tag, while
 * the image view carries the row position as its own tag. Only image taps are reported, passing
 * the matching OrderDetailBean.Content from items to the listener.
 */
package com.dorrilor.android.bclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.bean.order.OrderDetailBean;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ActOrderDetailGoodsAdapter extends BaseAdapter {
    List items;
    private Context context;
    private View.OnClickListener clickListener;

    public ActOrderDetailGoodsAdapter(Context context, final MyOnItemClickListener listener) {
        this.context = context;
        items = new ArrayList();

        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the image view's own tag, which is separate from the row
                // tag holding the ViewHolder, so the two never overwrite each other.
                int position = (Integer) v.getTag();

                listener.onItemClick(items.get(position));
            }
        };

    }

    public void setItems(List list) {
        this.items = list;
        this.notifyDataSetChanged();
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
        ViewHolder holder;
        // Raw list; elements must be OrderDetailBean.Content or this cast fails.
        OrderDetailBean.Content content = (OrderDetailBean.Content) items.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.order_image_item, null, false);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_order_price);
            holder.picView = (ImageView) convertView.findViewById(R.id.iv_order_item);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_order_title);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Called on every bind, recycled rows included, so the image view is always given the
        // current row's picture URL.
        ImageLoader.getInstance().displayImage(content.getPic_url(), holder.picView);
        holder.titleView.setText(content.getTitle());
        // e.g. price "12.5" and count 2 give "12.5元 x 2".
        holder.priceView.setText(content.getPrice() + "元 x " + content.getCount());

        // Re-tagged on each bind because a recycled row can now show a different position.
        holder.picView.setTag(position);

        holder.picView.setOnClickListener(clickListener);
        return convertView;
    }

    class ViewHolder {
        TextView priceView;
        ImageView picView;
        TextView titleView;

    }
}
