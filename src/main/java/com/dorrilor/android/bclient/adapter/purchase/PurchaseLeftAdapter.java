/*
 * Lists product categories for the left-hand menu and marks one of them as selected. The selected
 * index lives in selectedPosition. getView paints that row white with a visible divider and red
 * text, and paints every other row in the unselected colours. A click on a row reads its position
 * from the ChildViewHolder tag, makes it the selection, passes position and category to the
 * PurchaseLeftOnItemClickListener and rebinds so the highlight moves. setSelectedPosition lets the
 * caller move the highlight without a click.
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
import com.dorrilor.android.bclient.bean.purchase.PurchaseLeftCatBean;
import com.dorrilor.android.bclient.listener.PurchaseLeftOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面左侧的分类菜单
 */
public class PurchaseLeftAdapter extends BaseAdapter {
	private Context context;
	List<PurchaseLeftCatBean> categories;
	private OnClickListener clickListener;
	/**
	 * Starts at 0, so the first category is highlighted until a click or setSelectedPosition
	 * changes it; it is not reset when the list is replaced, and if it lies past the end of the
	 * new list no row is highlighted.
	 */
	int selectedPosition = 0;

	public PurchaseLeftAdapter(Context context,
			final PurchaseLeftOnItemClickListener listener) {
		super();
		this.context = context;
		categories = new ArrayList<PurchaseLeftCatBean>();
		clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChildViewHolder viewHolder = (ChildViewHolder) v.getTag();
				// Stored before the callback and the rebind, so the redraw highlights the row just
				// pressed.
				selectedPosition = viewHolder.position;
				listener.onItemClick(selectedPosition,
						categories.get(selectedPosition));
				notifyDataSetChanged();
			}
		};
	}

	/**
	 * Empties the list the adapter holds in place; after setCategories that is the caller's own
	 * list, so the caller sees it emptied too.
	 */
	public void clearCategories() {
		categories.clear();
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		this.notifyDataSetChanged();
	}

	/**
	 * Keeps the caller's list without copying it.
	 */
	public void setCategories(List<PurchaseLeftCatBean> list) {
		categories = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PurchaseLeftCatBean bean = categories.get(position);
		ChildViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.purchase_left_item, null, false);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.pur_menu_item_name);
			viewHolder.divider = convertView
					.findViewById(R.id.pur_menu_divider);
			// Position is written on every bind, here and below, because a recycled row's holder
			// is reused for another index.
			viewHolder.position = position;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
			viewHolder.position = position;
		}

		viewHolder.nameView.setText(bean.getSort_name());
		// Each branch sets every styled property, so a recycled row never keeps the look of the
		// row it showed before.
		if (selectedPosition == position) {
			viewHolder.divider.setVisibility(View.VISIBLE);
			viewHolder.nameView.setTextColor(context.getResources().getColor(
					R.color.my_red));
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		} else {
			viewHolder.divider.setVisibility(View.INVISIBLE);
			viewHolder.nameView.setTextColor(context.getResources().getColor(
					R.color.my_greydarkblue));
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.my_reddarkwhite));
		}
		convertView.setOnClickListener(clickListener);
		return convertView;
	}

	class ChildViewHolder {
		TextView nameView;
		View divider;
		int position;
	}

}
