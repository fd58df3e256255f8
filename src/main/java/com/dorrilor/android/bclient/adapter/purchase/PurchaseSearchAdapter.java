/*
 * Lists search suggestions as the titles of PurchaseGoodsBean items. A click on a row reads the
 * position stored in its ViewHolder tag and hands the whole item at that position to the
 * MyOnItemClickListener. setItems swaps in a new result list and rebinds.
 */
package com.dorrilor.android.bclient.adapter.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.bean.purchase.PurchaseGoodsBean;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购 界面的搜索提示列表
 */
public class PurchaseSearchAdapter extends BaseAdapter {
	/**
	 * Starts empty, so no rows show before setItems; elements must be PurchaseGoodsBean because
	 * getView casts them.
	 */
	List items = new ArrayList();
	private Context context;
	private OnClickListener clickListener;

	public PurchaseSearchAdapter(Context context, final MyOnItemClickListener listener) {
		super();
		this.context = context;
		
		clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewHolder viewHolder = (ViewHolder) v.getTag();
				int position = viewHolder.position;
				listener.onItemClick(items.get(position));
			}
		};
	}
	
	/**
	 * Keeps the caller's list without copying it, so later changes to it show on the next rebind.
	 */
	public void setItems(List list){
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
		PurchaseGoodsBean bean = (PurchaseGoodsBean) items.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.purchase_search_items, null, false);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.pur_search_item_title);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Updated on each bind because a recycled row may now show another item; the click
		// listener reads it to pick the item.
		viewHolder.position = position;
		viewHolder.titleView.setText(bean.getTitle());
		convertView.setOnClickListener(clickListener);
		return convertView;
	}

	/**
	 * Holds a row's title view and the position it currently shows.
	 */
	class ViewHolder {
		TextView titleView;
		int position = 0;
	}
}
