/*
 * Describes one goods item with text fields for ids, title, prices, picture and category, plus one
 * boolean flag. It implements Serializable, so Java serialization can write an instance whole.
 */
package com.dorrilor.android.bclient.bean;

import java.io.Serializable;

public class GoodsBean implements Serializable{
	
	private String product_id;
	/**
	 * id and product_id are separate values, and neither getter falls back to the other.
	 */
	private String id;
	private String title;
	private String reference_price;
	/**
	 * Both prices are Strings. Nothing here compares price with reference_price or checks that
	 * either one is numeric.
	 */
	private String price;
	private String pic_url;
	private String pic_id;
	private String specification;
	private String category_id;
	private String category_name;
	
	/**
	 * Defaults to false. The accessor pair isAdd/setAdd follows the JavaBeans boolean pattern, so
	 * bean-style tools see a property named add, while field-based tools see isAdd.
	 */
	private boolean isAdd;
	
	public String getProduct_id() {
		return product_id;
	}
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getReference_price() {
		return reference_price;
	}
	public String getPrice() {
		return price;
	}
	public String getPic_url() {
		return pic_url;
	}
	public String getPic_id() {
		return pic_id;
	}
	public String getSpecification() {
		return specification;
	}
	public String getCategory_id() {
		return category_id;
	}
	public String getCategory_name() {
		return category_name;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setReference_price(String reference_price) {
		this.reference_price = reference_price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public void setPic_id(String pic_id) {
		this.pic_id = pic_id;
	}
	public void setSpecification(String specification) {
		this.specification = specification;
	}
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}
	public boolean isAdd() {
		return isAdd;
	}
	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}
	/**
	 * Prints every field, with isAdd unquoted because it is a boolean.
	 */
	@Override
	public String toString() {
		return "GoodsBean{" + "product_id='" + product_id + '\'' +
				", id='" + id + '\'' +
				", title='" + title + '\'' +
				", reference_price='" + reference_price + '\'' +
				", price='" + price + '\'' +
				", pic_url='" + pic_url + '\'' +
				", pic_id='" + pic_id + '\'' +
				", specification='" + specification + '\'' +
				", category_id='" + category_id + '\'' +
				", category_name='" + category_name + '\'' +

				", isAdd=" + isAdd +
				'}';
	}

}
