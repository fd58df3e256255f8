/*
 * Adapter for a category column of ActBarCodePreCatsMainBean items with one highlighted row.
 * getView reuses rows through a Viewholder stored as the view's tag. It rewrites the holder's
 * position and item on each bind, so the shared click listener reads the row currently shown. A
 * tap sets selectedPosition, passes the item to the caller and redraws so the accent color moves.
 * list starts unset, so setList has to run before the list view asks for a count.
 */
package com.dorrilor.android.bclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.bean.ActBarCodePreCatsMainBean;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;

import java.util.List;

public class ActBarCodeCatAdapter extends BaseAdapter{

	private Context context;
	private List list;
	int selectedPosition = 0;
	
	public ActBarCodeCatAdapter(Context context, final MyOnItemClickListener listener) {
		this.context = context;
		clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position comes from the holder, which getView refreshes, rather than from
				// the view itself.
				selectedPosition = ((Viewholder)v.getTag()).position;
				listener.onItemClick(((Viewholder)v.getTag()).object);
				notifyDataSetChanged();
			}
		};
	}
	
	public void setList(List list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object object = list.get(position);
		Viewholder holder;
		if (convertView == null) {
			holder = new Viewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bar_code_cat, null, false);
			holder.textView = (TextView) convertView.findViewById(R.id.mCat);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		// Rewritten on every bind because a recycled row still holds its previous data; a view
		// first bound at 0 and reused for 7 must report 7.
		holder.position  = position;
		holder.object = object;
		ActBarCodePreCatsMainBean actBarCodePreCatsMainBean = (ActBarCodePreCatsMainBean) object;
		holder.textView.setText(actBarCodePreCatsMainBean.getSort_name());
		// Both branches set the color so a recycled row does not keep the accent from its earlier
		// position.
		if (selectedPosition == position) {
			holder.textView.setTextColor(context.getResources().getColor(R.color.theme_accent));
		} else {
			holder.textView.setTextColor(context.getResources().getColor(R.color.grey_text));
		}
		convertView.setOnClickListener(clickListener);
		return convertView;
	}
	private View.OnClickListener clickListener;
	
	class Viewholder {
		TextView textView;
		int position;
		Object object;
	}
}
