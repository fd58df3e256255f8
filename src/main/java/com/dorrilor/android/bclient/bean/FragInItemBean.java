/*
 * Holds one row of a paged list as seven text fields, each with a plain getter and setter and no
 * checks or conversion. FragInItemFatherBean keeps these rows in its rows list. Every field starts
 * null and stays null until its setter runs.
 */
package com.dorrilor.android.bclient.bean;

public class FragInItemBean {

	private String state_id;
	private String money;

	private String store_id;
	private String order_count;
	private String acc_type;
	private String add_time;
	private String pay_time;

	public String getAcc_type() {
		return acc_type;
	}
	public String getAdd_time() {
		return add_time;
	}
	public String getMoney() {
		return money;
	}
	public String getOrder_count() {
		return order_count;
	}
	public String getPay_time() {
		return pay_time;
	}
	public String getState_id() {
		return state_id;
	}

	public String getStore_id() {
		return store_id;
	}
	public void setAcc_type(String acc_type) {
		this.acc_type = acc_type;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public void setOrder_count(String order_count) {
		this.order_count = order_count;
	}
	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}
	public void setState_id(String state_id) {
		this.state_id = state_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	/**
	 * Prints all seven fields, each in single quotes. An empty value shows as '' and an unset one
	 * as 'null', because concatenating a null String yields the word null.
	 */
	@Override
	public String toString() {
		return "FragInItemBean{" +
				"state_id='" + state_id + '\'' +
				", money='" + money + '\'' +
				", store_id='" + store_id + '\'' +
				", order_count='" + order_count + '\'' +
				", acc_type='" + acc_type + '\'' +
				", add_time='" + add_time + '\'' +
				", pay_time='" + pay_time + '\'' +
				'}';
	}
}
