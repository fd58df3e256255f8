/*
 * Holds profile values as text: ids, mobile, store name, city, address, picture URL, hours, limit
 * price, description, on-time and insure values, plus a nested BDInfo object. It implements
 * Serializable, so Java serialization writes all of these, including bd_info. That succeeds only
 * if the BDInfo instance is itself serializable or the field is null.
 */
package com.dorrilor.android.bclient.bean;

import java.io.Serializable;

public class UserBean implements Serializable{
	
	private String id;
	private String mobile;
	private String store;
	private String store_id;
	private String city;
	/**
	 * The only field that is not a String. It is kept as a reference, and neither setBd_info nor
	 * getBd_info copies it.
	 */
	private BDInfo bd_info;
	private String address;
	private String pic_url;
	
	/**
	 * business_hours and delivery_hours are kept as given, with no parsing into times.
	 */
	private String business_hours;
	private String delivery_hours;
	private String limit_price;
	private String description;
	/**
	 * is_ontime and insure are Strings, not booleans, so callers compare text rather than test a
	 * flag.
	 */
	private String is_ontime;

	private String insure;
	
	public String getAddress() {
		return address;
	}
	public BDInfo getBd_info() {
		return bd_info;
	}
	public String getBusiness_hours() {
		return business_hours;
	}
	public String getCity() {
		return city;
	}
	public String getDelivery_hours() {
		return delivery_hours;
	}
	public String getDescription() {
		return description;
	}
	public String getId() {
		return id;
	}
	public String getInsure() {
		return insure;
	}
	public String getIs_ontime() {
		return is_ontime;
	}
	public String getLimit_price() {
		return limit_price;
	}
	public String getMobile() {
		return mobile;
	}
	
	public String getPic_url() {
		return pic_url;
	}
	public String getStore() {
		return store;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setAddress(String address) {
		this.address = address;
	}

	public void setBd_info(BDInfo bd_info) {
		this.bd_info = bd_info;
	}
	public void setBusiness_hours(String business_hours) {
		this.business_hours = business_hours;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setDelivery_hours(String delivery_hours) {
		this.delivery_hours = delivery_hours;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public void setInsure(String insure) {
		this.insure = insure;
	}
	public void setIs_ontime(String is_ontime) {
		this.is_ontime = is_ontime;
	}
	
	public void setLimit_price(String limit_price) {
		this.limit_price = limit_price;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public void setStore(String store) {
		this.store = store;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	/**
	 * Lists every field, with bd_info last and printed through its own toString, or as null when
	 * unset.
	 */
	@Override
	public String toString() {
		return "UserBean{" + "id='" + id + '\'' +
				", mobile='" + mobile + '\'' +
				", store='" + store + '\'' +
				", store_id='" + store_id + '\'' +
				", city='" + city + '\'' +
				", address='" + address + '\'' +
				", pic_url='" + pic_url + '\'' +
				", business_hours='" + business_hours + '\'' +
				", delivery_hours='" + delivery_hours + '\'' +
				", limit_price='" + limit_price + '\'' +
				", description='" + description + '\'' +
				", is_ontime='" + is_ontime + '\'' +
				", insure='" + insure + '\'' +
				", bd_info=" + bd_info +
				'}';
	}
}
