/*
 * Shows the goods in the shopping cart as rows of title, price and count, with plus and minus
 * controls that change a goods' count in place. One click listener, built in the constructor,
 * serves every row. It reads the row position from the Viewholder tagged on the pressed view,
 * updates that PurchaseGoodsBean's count, reports the change to the PurchaseCarOnItemClickListener
 * and rebinds the list. getView keeps each holder's position current, so recycled rows report the
 * goods they now show.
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
import com.dorrilor.android.bclient.listener.PurchaseCarOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车显示
 */
public class PurchaseCarAdapter extends BaseAdapter {
	/**
	 * Raw list expected to hold PurchaseGoodsBean objects; getView and the click listener both
	 * cast each element to that type.
	 */
	List items;
	private Context context;

	public PurchaseCarAdapter(Context context,
			final PurchaseCarOnItemClickListener listener) {
		super();
		this.context = context;
		items = new ArrayList<PurchaseGoodsBean>();

		clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = ((Viewholder) v.getTag()).position;
				PurchaseGoodsBean bean = (PurchaseGoodsBean) items
						.get(position);
				// 1：减少数量，2：增加数量
				switch (v.getId()) {
				case R.id.pur_car_item_plus:
					bean.count++;
					listener.onItemClick(2, bean);
					break;
				case R.id.pur_car_item_minus:
					// Minus is ignored at zero, so the count never drops below 0 here and the
					// listener hears of no change; e.g. count 1 becomes 0 and reports code 1, and
					// a second press does nothing.
					if (bean.count > 0) {
						bean.count--;
						listener.onItemClick(1, bean);
					}
					break;
				}
				// Rebinding redraws the new count and hides minus and count once the count reaches
				// 0.
				notifyDataSetChanged();
			}
		};
	}

	/**
	 * Keeps the caller's list rather than a copy, so later changes to that list show up on the
	 * next rebind.
	 */
	public void setItems(List list) {
		this.items = list;
		this.notifyDataSetChanged();
	}

	private OnClickListener clickListener;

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
		int buyCount = bean.count;
		Viewholder viewholder;
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.purchase_car_item, null, false);
			viewholder.titleView = (TextView) convertView
					.findViewById(R.id.pur_car_item_title);
			viewholder.countView = (TextView) convertView
					.findViewById(R.id.pur_car_item_count);
			viewholder.priceView = (TextView) convertView
					.findViewById(R.id.pur_car_item_price);
			viewholder.minusButton = (TextView) convertView
					.findViewById(R.id.pur_car_item_minus);
			viewholder.plusButton = (TextView) convertView
					.findViewById(R.id.pur_car_item_plus);

			// The holder is tagged on both buttons so the shared listener can find the row from
			// whichever was pressed; this is done only at inflate time because a recycled row
			// keeps the same holder object.
			viewholder.plusButton.setTag(viewholder);
			viewholder.minusButton.setTag(viewholder);
			convertView.setTag(viewholder);
			viewholder.plusButton.setTag(viewholder);
			viewholder.minusButton.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}

		// Set on every bind, not just at inflate, since a recycled row may now show a different
		// position.
		viewholder.position = position;
		// INVISIBLE rather than GONE keeps the space minus and count take in the layout when the
		// count is 0.
		if (bean.count > 0) {
			viewholder.minusButton.setVisibility(View.VISIBLE);
			viewholder.countView.setVisibility(View.VISIBLE);
		} else {
			viewholder.minusButton.setVisibility(View.INVISIBLE);
			viewholder.countView.setVisibility(View.INVISIBLE);
		}

		viewholder.titleView.setText(bean.getTitle());
		viewholder.priceView.setText("¥" + bean.getPrice());
		viewholder.minusButton.setOnClickListener(clickListener);
		viewholder.plusButton.setOnClickListener(clickListener);
		// The row root also gets the shared listener; unless its id is one of the two button ids,
		// a press there only rebinds the list.
		convertView.setOnClickListener(clickListener);

		viewholder.countView.setText(buyCount + "");

		convertView.setOnClickListener(clickListener);
		return convertView;
	}

	/**
	 * Holds one row's views plus the position it currently shows, which the click listener reads
	 * back.
	 */
	class Viewholder {
		TextView minusButton;
		TextView countView;
		TextView titleView;
		TextView priceView;
		TextView plusButton;
		int position;
	}
}
