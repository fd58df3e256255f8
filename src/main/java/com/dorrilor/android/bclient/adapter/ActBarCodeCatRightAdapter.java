/*
 * Adapter for the second category column, listing ActBarCodePreCatsSonBean items. Rows reuse a
 * Viewholder tag that carries the current item, and a tap passes that item to the caller; no
 * selection is kept. clear swaps in an empty list, and isEmpty reports true for a null or empty
 * list, so an empty view can show before setList runs.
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

import java.util.ArrayList;
import java.util.List;

public class ActBarCodeCatRightAdapter extends BaseAdapter{

	private Context context;
	private List list;
	public ActBarCodeCatRightAdapter(Context context, final MyOnItemClickListener listener) {
		this.context = context;
		clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onItemClick(((Viewholder)v.getTag()).object);
			}
		};
	}
	
	public void clear() {
		// A new list is assigned, so the list passed earlier to setList is not changed.
		list = new ArrayList();
		notifyDataSetChanged();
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
		// The item is rewritten on each bind so a click reports the row currently shown, not the
		// one the view first held.
		holder.object = object;
		ActBarCodePreCatsMainBean.ActBarCodePreCatsSonBean actBarCodePreCatsSonBean = (ActBarCodePreCatsMainBean.ActBarCodePreCatsSonBean) object;
		holder.textView.setText(actBarCodePreCatsSonBean.getSort_name());
		convertView.setOnClickListener(clickListener);
		return convertView;
	}
	private View.OnClickListener clickListener;
	
	@Override
	public boolean isEmpty() {
		// BaseAdapter's own isEmpty relies on getCount; checking for null first avoids calling
		// size on a list that was never set.
		return list == null || list.size() == 0;
	}
	
	class Viewholder {
		TextView textView;
		Object object;
	}
}
