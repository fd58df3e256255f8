/*
 * Describes a package: its ids, sort, title, prices, picture, sales count, audit fields and
 * status, plus a list of PackDetailContent entries for the items inside it. Both the outer class
 * and the inner one implement Serializable. PackDetailContent is a non-static inner class, so each
 * instance keeps a hidden reference to its enclosing PackagesBean. Serializing an entry therefore
 * also writes that enclosing package. No method validates or computes anything.
 */
package com.dorrilor.android.bclient.bean;

import java.io.Serializable;
import java.util.List;

public class PackagesBean implements Serializable{

	private String package_id;
	private String sort_id;
	private String sort_name;
	private String store_id;
	private String title;
	private String description;
	/**
	 * price and original_price are independent Strings. Nothing here checks that one is below the
	 * other or that either parses as a number.
	 */
	private String price;
	private String original_price;
	private String pic_url;
	private String sell_amount;

	/**
	 * is_verify, audit, audit_des and status are free text, and no fixed set of values is enforced
	 * here.
	 */
	private String is_verify;
	private String audit;
	private String audit_des;
	private String status;
	/**
	 * The only accessors for this list are getPackDetailContent and setPackDetailContent.
	 * Bean-style tools therefore see a property named packDetailContent, while field-based mapping
	 * sees content. The list is null until set.
	 */
	private List<PackDetailContent> content;

	public class  PackDetailContent implements Serializable{
		private String product_id;
		private String goods_id;
		private String price;
		private String pic_url;
		private String title;
		/**
		 * count is text like the prices, and no per-entry total is computed from price and count.
		 */
		private String count;

		public String getCount() {
			return count;
		}

		public String getGoods_id() {
			return goods_id;
		}


		public String getPic_url() {
			return pic_url;
		}


		public String getPrice() {
			return price;
		}


		public String getProduct_id() {
			return product_id;
		}


		public String getTitle() {
			return title;
		}


		public void setCount(String count) {
			this.count = count;
		}


		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}


		public void setPic_url(String pic_url) {
			this.pic_url = pic_url;
		}


		public void setPrice(String price) {
			this.price = price;
		}


		public void setProduct_id(String product_id) {
			this.product_id = product_id;
		}


		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * Labelled Content rather than PackDetailContent, and prints all six fields.
		 */
		@Override
		public String toString() {
			return "Content{" +
					"product_id='" + product_id + '\'' +
					", goods_id='" + goods_id + '\'' +
					", price='" + price + '\'' +
					", pic_url='" + pic_url + '\'' +
					", title='" + title + '\'' +
					", count='" + count + '\'' +
					'}';
		}
	}

	public String getAudit() {
		return audit;
	}

	public String getAudit_des() {
		return audit_des;
	}

	public String getStatus() {
		return status;
	}

	public String getSort_name() {
		return sort_name;
	}

	public String getDescription() {
		return description;
	}

	public String getIs_verify() {
		return is_verify;
	}

	public List<PackDetailContent> getPackDetailContent() {
		return content;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public String getPackage_id() {
		return package_id;
	}

	public String getPic_url() {
		return pic_url;
	}

	public String getPrice() {
		return price;
	}

	public String getSell_amount() {
		return sell_amount;
	}

	public String getSort_id() {
		return sort_id;
	}

	public String getStore_id() {
		return store_id;
	}

	public String getTitle() {
		return title;
	}


	public void setAudit(String audit) {
		this.audit = audit;
	}


	public void setAudit_des(String audit_des) {
		this.audit_des = audit_des;
	}


	public void setDescription(String description) {
		this.description = description;
	}

	public void setIs_verify(String is_verify) {
		this.is_verify = is_verify;
	}


	/**
	 * Stores the given list reference without copying, so later edits to that list are visible
	 * here.
	 */
	public void setPackDetailContent(List<PackDetailContent> content) {
		this.content = content;
	}


	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}


	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}


	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}


	public void setPrice(String price) {
		this.price = price;
	}


	public void setSell_amount(String sell_amount) {
		this.sell_amount = sell_amount;
	}


	public void setSort_id(String sort_id) {
		this.sort_id = sort_id;
	}


	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public void setSort_name(String sort_name) {
		this.sort_name = sort_name;
	}


	public void setStatus(String status) {
		this.status = status;
	}


	/**
	 * Covers every field except audit and audit_des. content prints through the list's toString,
	 * which calls each entry's toString, or as null when unset.
	 */
	@Override
	public String toString() {
		return "PackagesBean{" +
				"package_id='" + package_id + '\'' +
				", sort_id='" + sort_id + '\'' +
				", sort_name='" + sort_name + '\'' +
				", store_id='" + store_id + '\'' +
				", title='" + title + '\'' +
				", description='" + description + '\'' +
				", price='" + price + '\'' +
				", original_price='" + original_price + '\'' +
				", pic_url='" + pic_url + '\'' +
				", sell_amount='" + sell_amount + '\'' +
				", is_verify='" + is_verify + '\'' +
				", status='" + status + '\'' +
				", content=" + content +
				'}';
	}
}
