/*
 * Wraps a list of SpecialGoodsBean rows. rows is null until setRows runs, and toString prints it
 * through the list's toString.
 */
package com.dorrilor.android.bclient.bean;

import java.util.List;

public class SpecialGoodsMainBean {

	private List<SpecialGoodsBean> rows;

	public List<SpecialGoodsBean> getRows() {
		return rows;
	}

	public void setRows(List<SpecialGoodsBean> rows) {
		this.rows = rows;
	}

	@Override
	public String toString() {
		return "SpecialGoodsMainBean{" +
				"rows=" + rows +
				'}';
	}
}
