package com.dorrilor.android.bclient.listener;

/**
 * 点击监听，adapter里的item点击后通过此接口回调给实现者
 *
 */
public interface MyOnItemClickListener {

	/**
	 * 回调被点击的item对应的对象
	 */
	public void onItemClick(Object obj);

}
