/*
 * Adapter for the sub-category rows of ActAddCatRightBean items. Each row shows the sort name, the
 * picture, and a selected icon that is visible only when the bean's is_select is 1. Taps go
 * through one listener built in the constructor. It reads the position from the row's tag and
 * passes that bean to the caller without redrawing, so the icon changes only when the caller
 * updates the beans and calls setList.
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
import com.dorrilor.android.bclient.bean.ActAddCatLeftBean;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ActAddCatRightAdapter extends BaseAdapter{

	private Context context;
	List<ActAddCatLeftBean.ActAddCatRightBean> list;
	int selectedPosition = 0;
	
	/**
	 * listener is final so the anonymous click listener below can capture it.
	 */
	public ActAddCatRightAdapter(Context context, final MyOnItemClickListener listener) {
		this.context = context;
		list = new ArrayList<ActAddCatLeftBean.ActAddCatRightBean>();
		clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectedPosition = (Integer) v.getTag();
				listener.onItemClick(list.get(selectedPosition));
			}
		};
	}
	
	public void setList(List<ActAddCatLeftBean.ActAddCatRightBean> list) {
		// A null list is ignored and the rows already shown stay.
		if (list != null) {
			this.list = list;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActAddCatLeftBean.ActAddCatRightBean bean = list.get(position);
		convertView = LayoutInflater.from(context).inflate(R.layout.item_add_cat_right, null, false);
		ImageView iv = (ImageView) convertView.findViewById(R.id.cat_right_cb);
		ImageView selectedIv = (ImageView) convertView.findViewById(R.id.mSelectedIcon);
		// Any value other than 1 hides the icon with GONE, which also frees its space in the row.
		if (bean.getIs_select() == 1) {
			selectedIv.setVisibility(View.VISIBLE);
		} else {
			selectedIv.setVisibility(View.GONE);
		}
		TextView nameTv = (TextView) convertView.findViewById(R.id.mSellerName);
		nameTv.setText(bean.getSort_name());
		String pic_url = bean.getPic_url();
		// ImageLoader loads the picture asynchronously into the row's image view.
		ImageLoader.getInstance().displayImage(pic_url, iv);
		convertView.setTag(position);
		convertView.setOnClickListener(clickListener);
		return convertView;
	}
	private View.OnClickListener clickListener;
}
