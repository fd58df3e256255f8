/*
 * Pairs a month label with a money amount, both held as unparsed text with plain accessors.
 * toString prints both in quotes.
 */
package com.dorrilor.android.bclient.bean;

public class MonthTradeBean {
	private String month;
	private String money;
	
	public String getMonth() {
		return month;
	}
	
	public String getMoney() {
		return money;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	@Override
	public String toString() {
		return "MonthTradeBean{" + "month='" + month + '\'' + ", money='" + money + '\'' + '}';
	}
}
