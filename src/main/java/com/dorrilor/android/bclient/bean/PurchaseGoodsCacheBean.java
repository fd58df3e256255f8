/*
 * Wraps a list of PurchaseGoodsBean rows as a Serializable object. The field is typed ArrayList,
 * not List, so setRows accepts only an ArrayList.
 */
package com.dorrilor.android.bclient.bean;

import com.dorrilor.android.bclient.bean.purchase.PurchaseGoodsBean;

import java.io.Serializable;
import java.util.ArrayList;

public class PurchaseGoodsCacheBean implements Serializable{

	private ArrayList<PurchaseGoodsBean> rows;

	public ArrayList<PurchaseGoodsBean> getRows() {
		return rows;
	}

	public void setRows(ArrayList<PurchaseGoodsBean> rows) {
		this.rows = rows;
	}
}
