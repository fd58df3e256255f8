/*
 * Adapter that shows pictures from a list of PicBean items and reports the tapped one. setPics
 * replaces the list and redraws. getView inflates a new row on every call, loads the picture's URL
 * through ImageLoader, logs the URL, and attaches a click listener for that row's bean.
 */
package com.dorrilor.android.bclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.bean.PicBean;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.listener.MyOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ActChoosePicAdapter extends BaseAdapter{

	private Context context;
	private List<PicBean> pics;
	MyOnItemClickListener listener;
	/**
	 * Log tag passed to Constant.log.
	 */
	private String tag = "ActChoosePicAdapter";
	public ActChoosePicAdapter(Context context , MyOnItemClickListener listener) {
		this.listener = listener;
		pics = new ArrayList<PicBean>();
		this.context = context;
	}
	
	public void setPics(List<PicBean> pics) {
		this.pics = pics;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return pics.size();
	}

	@Override
	public Object getItem(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click listener created below captures this row's bean.
		final PicBean bean = pics.get(position);
		convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_pic, null, false);
		ImageView iv = (ImageView) convertView.findViewById(R.id.mIcon);
		String url = bean.getPic_url();
		ImageLoader.getInstance().displayImage(url, iv);
		// "_S" is added only in the log text; the image loads from the URL as it is.
		Constant.log(tag, "图片url", bean.getPic_url() + "_S");
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onItemClick(bean);
			}
		});
		return convertView;
	}
}
