/*
 * Models one page of orders: paging counts, a total_pay kept as text, and a list of Order rows.
 * Order is a non-static inner class, so each Order instance is tied to an enclosing
 * FragSettleOutBean and cannot be created outside without one. Both classes only store and return
 * values. Nothing is validated, parsed or computed.
 */
package com.dorrilor.android.bclient.bean;

import java.util.List;

public class FragSettleOutBean {

	/**
	 * Unlike the String total_rows in FragInItemFatherBean and SettleOrderByStateBean, this count
	 * is an int and reads 0 until set.
	 */
	private int total_rows;
	private int page_size;
	private int total_pages;
	/**
	 * Stored as a String, so any sum or comparison needs a parse first. A null or non-numeric
	 * value would make that parse fail.
	 */
	private String total_pay;

	private List<Order> rows;

	/**
	 * Every field is text, including money, discount_money and the time values, so none of them is
	 * checked or formatted here.
	 */
	public class Order{

		private String id;
		private String money;
		private String discount_money;

		private String name;
		private String mobile;

		private String address;
		private String remark;

		private String pay_type;
		private String status;
		private String add_time;

		private String timediff;
		private String order_status;
        private String status_type;
		private String user_deliver_time;

		public String getAdd_time() {
			return add_time;
		}
		public String getAddress() {
			return address;
		}
		public String getDiscount_money() {
			return discount_money;
		}
		public String getId() {
			return id;
		}

		public String getMobile() {
			return mobile;
		}
		public String getMoney() {
			return money;
		}
		public String getName() {
			return name;
		}
		public String getOrder_status() {
			return order_status;
		}
		public String getPay_type() {
			return pay_type;
		}

		public String getRemark() {
			return remark;
		}
		public String getStatus() {
			return status;
		}
		public String getStatus_type() {
			return status_type;
		}
		public String getTimediff() {
			return timediff;
		}
		public String getUser_deliver_time() {
			return user_deliver_time;
		}

		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}
		public void setAddress(String address) {
			this.address = address;
		}
        public void setDiscount_money(String discount_money) {
            this.discount_money = discount_money;
        }
		public void setId(String id) {
			this.id = id;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
		public void setMoney(String money) {
			this.money = money;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setOrder_status(String order_status) {
			this.order_status = order_status;
		}
		public void setPay_type(String pay_type) {
			this.pay_type = pay_type;
		}
		public void setRemark(String remark) {
			this.remark = remark;
		}
		public void setStatus(String status) {
			this.status = status;
		}


		public void setStatus_type(String status_type) {
			this.status_type = status_type;
		}
		/**
		 * The string covers id through order_status. status_type and user_deliver_time are not
		 * included, so printed output will not show them.
		 */
		@Override
		public String toString() {
			return "Order{" +
					"id='" + id + '\'' +
					", money='" + money + '\'' +
					", discount_money='" + discount_money + '\'' +
					", name='" + name + '\'' +
					", mobile='" + mobile + '\'' +
					", address='" + address + '\'' +
					", remark='" + remark + '\'' +
					", pay_type='" + pay_type + '\'' +
					", status='" + status + '\'' +
					", add_time='" + add_time + '\'' +
					", timediff='" + timediff + '\'' +
					", order_status='" + order_status + '\'' +
					'}';
		}
		public void setTimediff(String timediff) {
			this.timediff = timediff;
		}
		public void setUser_deliver_time(String user_deliver_time) {
			this.user_deliver_time = user_deliver_time;
		}
	}

	public int getPage_size() {
		return page_size;
	}

	public List<Order> getRows() {
		return rows;
	}

	public int getTotal_pages() {
		return total_pages;
	}

	public String getTotal_pay() {
		return total_pay;
	}

	public int getTotal_rows() {
		return total_rows;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	/**
	 * Keeps the caller's list reference as is, so later changes to that list show up through
	 * getRows.
	 */
	public void setRows(List<Order> rows) {
		this.rows = rows;
	}

	public void setTotal_pages(int total_pages) {
		this.total_pages = total_pages;
	}

	public void setTotal_pay(String total_pay) {
		this.total_pay = total_pay;
	}

	public void setTotal_rows(int total_rows) {
		this.total_rows = total_rows;
	}

	/**
	 * rows prints through the list's toString, which uses Order.toString for each entry, or as
	 * null when unset.
	 */
	@Override
	public String toString() {
		return "FragSettleOutBean{" +
				"total_rows=" + total_rows +
				", page_size=" + page_size +
				", total_pages=" + total_pages +
				", total_pay='" + total_pay + '\'' +
				", rows=" + rows +
				'}';
	}
}
