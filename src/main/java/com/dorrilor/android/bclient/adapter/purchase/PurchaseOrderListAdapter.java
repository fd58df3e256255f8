/*
 * Shows purchase orders as rows of status, time, final amount and up to four picture thumbnails.
 * Rows are recycled through ViewHolder, whose position is refreshed on each bind. The single click
 * listener set on every row reads that position and hands the matching PurchaseOrderItemBean to
 * the MyOnItemClickListener. setOrders swaps in a new list and clearOrders empties the current
 * one, and both then rebind.
 */
package com.dorrilor.android.bclient.adapter.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.bean.purchase.PurchaseOrderItemBean;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;
import com.dorrilor.android.bclient.utill.ListUtill;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购界面的订单列表
 */
public class PurchaseOrderListAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount returns 0 before any orders are set.
	 */
	List<PurchaseOrderItemBean> orders = new ArrayList<PurchaseOrderItemBean>();
	private Context context;
	private OnClickListener clickListener;

	public PurchaseOrderListAdapter(Context context,
			final MyOnItemClickListener listener) {
		super();
		this.context = context;
		clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewHolder viewHolder = (ViewHolder) v.getTag();
				int position = viewHolder.position;
				listener.onItemClick(orders.get(position));
			}
		};
	}

	public void clearOrders() {
		orders.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Raw list, expected to hold PurchaseOrderItemBean objects and kept by reference, so a later
	 * clearOrders empties the caller's list too.
	 */
	public void setOrders(List list) {
		this.orders = list;
		this.notifyDataSetChanged();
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
		PurchaseOrderItemBean bean = orders.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.purchase_order_item, null, false);
			viewHolder.statusView = (TextView) convertView
					.findViewById(R.id.pur_order_item_status);
			viewHolder.timeView = (TextView) convertView
					.findViewById(R.id.pur_order_item_time);
			viewHolder.moneyView = (TextView) convertView
					.findViewById(R.id.pur_order_item_money);
			viewHolder.picContainer = (LinearLayout) convertView
					.findViewById(R.id.pur_order_item_picture_container);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Refreshed on each bind because a recycled row may now show another order; the click
		// listener reads it to pick the order.
		viewHolder.position = position;
		viewHolder.statusView.setText(bean.getOrder_status());
		viewHolder.timeView.setText(bean.getAdd_time());
		viewHolder.moneyView.setText(bean.getFinal_money());

		// Copies the URLs into a new list, so nothing done to urls here touches the bean's own
		// list.
		List urls = new ArrayList();
		urls.addAll(bean.getPic_url());
		// Old thumbnails are removed before new ones are added, since a recycled row still holds
		// the previous order's pictures, also when this order has none.
		viewHolder.picContainer.removeAllViews();
		if (!ListUtill.isEmpty(urls)){
			// The bound i <= 3 lets indices 0 to 3 through, so at most four thumbnails appear;
			// with six URLs only the first four are shown, and with two URLs both are.
			for(int i = 0; i < urls.size() && i <= 3; i++){
				// A new view is inflated for each thumbnail, and the shared ImageLoader instance
				// loads the picture into its ImageView.
				View v  = LayoutInflater.from(context).inflate(R.layout.shape_avatar_img, null, false);
				ImageView avatar = (ImageView) v.findViewById(R.id.shape_avatar_iv);
				ImageLoader.getInstance().displayImage((String) urls.get(i), avatar);
				viewHolder.picContainer.addView(v);
			}
		}

		convertView.setOnClickListener(clickListener);

		return convertView;
	}

	class ViewHolder {
		LinearLayout picContainer;
		TextView statusView;
		TextView timeView;
		TextView moneyView;
		int position = 0;

	}

}
