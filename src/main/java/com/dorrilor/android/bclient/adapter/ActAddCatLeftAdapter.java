/*
 * Adapter for a left-hand category column that highlights one selected row. getView inflates a
 * fresh row on each call, shows the sort name, and styles the row at selectedPosition with the
 * visible slide marker, accent text and white background. Other rows get grey text on a lighter
 * background. One shared click listener reads the row's position from its tag, records it as the
 * selection, hands that bean to the caller and redraws.
 */
package com.dorrilor.android.bclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.bean.ActAddCatLeftBean;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ActAddCatLeftAdapter extends BaseAdapter{

	private Context context;
	List<ActAddCatLeftBean> list;
	/**
	 * Starts at 0, so the first row is highlighted before any tap; setList does not reset it.
	 */
	int selectedPosition = 0;
	private MyOnItemClickListener listener;
	
	public ActAddCatLeftAdapter(Context context, MyOnItemClickListener listener) {
		this.listener = listener;
		this.context = context;
		list = new ArrayList<ActAddCatLeftBean>();
	}
	
	public void setList(List<ActAddCatLeftBean> list) {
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
		ActAddCatLeftBean actCatLeftBean = list.get(position);
		// convertView is not reused, so a new row is inflated each time and no old styling carries
		// over.
		convertView = LayoutInflater.from(context).inflate(R.layout.item_add_cat_left, null, false);
		View slide = convertView.findViewById(R.id.mSlide);
		TextView content = (TextView) convertView.findViewById(R.id.mContent);
		content.setText(actCatLeftBean.getSort_name());
		if (position == selectedPosition) {
			slide.setVisibility(View.VISIBLE);
			content.setTextColor(context.getResources().getColor(R.color.theme_accent));
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.left_bg_white));
			content.setTextColor(context.getResources().getColor(R.color.grey_text));
			slide.setVisibility(View.INVISIBLE);
		}
		// The position is stored as an Integer, which the click listener casts back.
		convertView.setTag(position);
		convertView.setOnClickListener(clickListener);
		return convertView;
	}
	View.OnClickListener clickListener= new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The selection is updated before the redraw, so tapping row 2 while row 0 is selected
			// moves the highlight to row 2.
			selectedPosition = (Integer) v.getTag();
			listener.onItemClick(list.get(selectedPosition));
			notifyDataSetChanged();
		}
	};
}
