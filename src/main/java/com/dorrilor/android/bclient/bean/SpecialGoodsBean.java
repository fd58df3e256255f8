/*
 * Describes one special goods entry with five text fields: id, name, price, picture URL and a
 * state description. It implements Serializable and is the element type of SpecialGoodsMainBean's
 * rows.
 */
package com.dorrilor.android.bclient.bean;

import java.io.Serializable;

public class SpecialGoodsBean implements Serializable{

	private String special_goods_id;
	private String special_goods_name;
	/**
	 * The price is held as text with no parsing or formatting in this class, so a display shows
	 * whatever value was set.
	 */
	private String special_goods_price;
	private String special_goods_pic_url;
	/**
	 * Free text, and nothing here maps it to fixed values.
	 */
	private String special_goods_state_des;

	public String getSpecial_goods_id() {
		return special_goods_id;
	}

	public String getSpecial_goods_name() {
		return special_goods_name;
	}

	public String getSpecial_goods_pic_url() {
		return special_goods_pic_url;
	}

	public String getSpecial_goods_price() {
		return special_goods_price;
	}

	public String getSpecial_goods_state_des() {
		return special_goods_state_des;
	}

	public void setSpecial_goods_id(String special_goods_id) {
		this.special_goods_id = special_goods_id;
	}

	public void setSpecial_goods_name(String special_goods_name) {
		this.special_goods_name = special_goods_name;
	}

	public void setSpecial_goods_pic_url(String special_goods_pic_url) {
		this.special_goods_pic_url = special_goods_pic_url;
	}

	public void setSpecial_goods_price(String special_goods_price) {
		this.special_goods_price = special_goods_price;
	}

	public void setSpecial_goods_state_des(String special_goods_state_des) {
		this.special_goods_state_des = special_goods_state_des;
	}

	/**
	 * Prints all five fields, each in single quotes, so a missing value shows as 'null'.
	 */
	@Override
	public String toString() {
		return "SpecialGoodsBean{" +
				"special_goods_id='" + special_goods_id + '\'' +
				", special_goods_name='" + special_goods_name + '\'' +
				", special_goods_price='" + special_goods_price + '\'' +
				", special_goods_pic_url='" + special_goods_pic_url + '\'' +
				", special_goods_state_des='" + special_goods_state_des + '\'' +
				'}';
	}
}
