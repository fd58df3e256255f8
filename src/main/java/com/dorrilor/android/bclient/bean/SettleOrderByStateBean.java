/*
 * Holds one page of OrderBean rows with its paging counts. total_rows is kept as text, while
 * page_size and total_pages are ints that read 0 until set. rows stays null until setRows runs.
 */
package com.dorrilor.android.bclient.bean;

import com.dorrilor.android.bclient.bean.order.OrderBean;

import java.util.List;

public class SettleOrderByStateBean {
	private String total_rows;
	private int page_size;
	private int total_pages;
	private List<OrderBean> rows;

	public int getPage_size() {
		return page_size;
	}

	public List<OrderBean> getRows() {
		return rows;
	}

	public int getTotal_pages() {
		return total_pages;
	}

	public String getTotal_rows() {
		return total_rows;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	public void setRows(List<OrderBean> rows) {
		this.rows = rows;
	}

	public void setTotal_pages(int total_pages) {
		this.total_pages = total_pages;
	}

	public void setTotal_rows(String total_rows) {
		this.total_rows = total_rows;
	}

	/**
	 * rows prints through the list's toString, which uses each OrderBean's own toString.
	 */
	@Override
	public String toString() {
		return "SettleOrderByStateBean{" +
				"total_rows='" + total_rows + '\'' +
				", page_size=" + page_size +
				", total_pages=" + total_pages +
				", rows=" + rows +
				'}';
	}
}
