/*
 * Wraps one page of FragInItemBean rows with its paging totals. The types differ: total_rows is
 * text, page_size and total_pages are ints, and total_pay is a double, so callers must handle each
 * kind differently.
 */
package com.dorrilor.android.bclient.bean;

import java.util.List;

public class FragInItemFatherBean {

	private String total_rows;
	private int page_size;
	private int total_pages;
	private double total_pay;
	
	/**
	 * Null until setRows runs, so toString then prints null rather than an empty list.
	 */
	private List<FragInItemBean> rows;

	public int getPage_size() {
		return page_size;
	}

	public List<FragInItemBean> getRows() {
		return rows;
	}

	public int getTotal_pages() {
		return total_pages;
	}

	public double getTotal_pay() {
		return total_pay;
	}

	public String getTotal_rows() {
		return total_rows;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	public void setRows(List<FragInItemBean> rows) {
		this.rows = rows;
	}

	public void setTotal_pages(int total_pages) {
		this.total_pages = total_pages;
	}

	public void setTotal_pay(double total_pay) {
		this.total_pay = total_pay;
	}

	public void setTotal_rows(String total_rows) {
		this.total_rows = total_rows;
	}

	/**
	 * The rows part comes from the list's own toString, which calls each row's toString.
	 */
	@Override
	public String toString() {
		return "FragInItemFatherBean{" +
				"total_rows='" + total_rows + '\'' +
				", page_size=" + page_size +
				", total_pages=" + total_pages +
				", total_pay=" + total_pay +
				", rows=" + rows +
				'}';
	}
}
