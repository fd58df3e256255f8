/*
 * Gathers the values for one picture upload: user, sort, title, price, product and goods ids, a
 * type string and the image data as an InputStream. It only stores references. It never opens,
 * reads or closes the stream, so whoever supplies the stream keeps that duty.
 */
package com.dorrilor.android.bclient.bean;

import java.io.InputStream;

public class UploadPicBean {

	private String user_id;

	private String sort_id;
	private String title;
	private String price;
	/**
	 * Holds the caller's stream object itself. A stream that has been read to its end yields no
	 * more data, so the same bean cannot supply the image twice without a fresh stream.
	 */
	private InputStream is;

	private String product_id;
	private String goods_id;
	private String type;


	public String getGoods_id() {
		return goods_id;
	}

	public InputStream getIs() {
		return is;
	}

	public String getPrice() {
		return price;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getSort_id() {
		return sort_id;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setIs(InputStream is) {
		this.is = is;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setSort_id(String sort_id) {
		this.sort_id = sort_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * The stream prints as that object's toString, not as its contents.
	 */
	@Override
	public String toString() {
		return "UploadPicBean{" +
				"user_id='" + user_id + '\'' +
				", sort_id='" + sort_id + '\'' +
				", title='" + title + '\'' +
				", price='" + price + '\'' +
				", is=" + is +
				", product_id='" + product_id + '\'' +
				", goods_id='" + goods_id + '\'' +
				", type='" + type + '\'' +
				'}';
	}
}
