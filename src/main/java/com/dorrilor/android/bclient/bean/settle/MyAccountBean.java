/*
 * Describes one account page: balance figures, a cycle description, and an enable flag and message
 * for a button. It also holds one page of detail rows together with the paging counts. Each value
 * is a String stored and returned unchanged by its getter and setter, so whoever uses an amount or
 * count must parse it. Detail rows are MyAccountItemBean instances held in a List, and toString
 * walks that list so the whole page prints as one line.
 */
package com.dorrilor.android.bclient.bean.settle;

import java.util.List;

/**
 * 我的账户
 */
public class MyAccountBean {
    /**余额*/
    private String balance;
    /**到账金额*/
    private String arriving_money;
    /**累计金额*/
    private String grand_total_money;
    /** 账单周期*/
    private String cycle_description;
    /**按钮是否可用*/
    private String btn_is_enable;
    /**按钮提示*/
    private String btn_msg;

    public String getArriving_money() {
        return arriving_money;
    }
    public String getBalance() {
        return balance;
    }
    /**
     * Button enablement is text, not a boolean, and nothing here converts it.
     */
    public String getBtn_is_enable() {
        return btn_is_enable;
    }
    public String getBtn_msg() {
        return btn_msg;
    }
    public String getCan_custom_money() {
        return can_custom_money;
    }
    public String getCycle_description() {
        return cycle_description;
    }
    public String getGrand_total_money() {
        return grand_total_money;
    }
    public String getPage_size() {
        return page_size;
    }
    /**
     * Returns the stored list itself, so changes made through it show in this bean; it is null if
     * setRows was never called.
     */
    public List<MyAccountItemBean> getRows() {
        return rows;
    }
    public String getTotal_pages() {
        return total_pages;
    }
    public String getTotal_rows() {
        return total_rows;
    }

    public void setArriving_money(String arriving_money) {
        this.arriving_money = arriving_money;
    }
    public void setBalance(String balance) {
        this.balance = balance;
    }
    public void setBtn_is_enable(String btn_is_enable) {
        this.btn_is_enable = btn_is_enable;
    }
    public void setBtn_msg(String btn_msg) {
        this.btn_msg = btn_msg;
    }
    public void setCan_custom_money(String can_custom_money) {
        this.can_custom_money = can_custom_money;
    }
    public void setCycle_description(String cycle_description) {
        this.cycle_description = cycle_description;
    }
    public void setGrand_total_money(String grand_total_money) {
        this.grand_total_money = grand_total_money;
    }
    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }
    public void setRows(List<MyAccountItemBean> rows) {
        this.rows = rows;
    }
    public void setTotal_pages(String total_pages) {
        this.total_pages = total_pages;
    }
    public void setTotal_rows(String total_rows) {
        this.total_rows = total_rows;
    }
    /**可提现金额*/
    private String can_custom_money;
    /**账户明细列表*/
    private List<MyAccountItemBean> rows;
    /**总页数*/
    private String total_pages;
    /**
     * Total row count across all pages, kept as text like the other paging fields.
     */
    private String total_rows;
    /**每页数量*/
    private String page_size;

    /**
     * Unlike the money fields, total_pages, total_rows and page_size print without quotes. rows
     * prints through List.toString, so each item shows as MyAccountItemBean{...} inside square
     * brackets, or the list prints as null when unset.
     */
    @Override
    public String toString() {
        return "MyAccountBean{" +
                "balance='" + balance + '\'' +
                ", arriving_money='" + arriving_money + '\'' +
                ", grand_total_money='" + grand_total_money + '\'' +
                ", cycle_description='" + cycle_description + '\'' +
                ", btn_is_enable='" + btn_is_enable + '\'' +
                ", btn_msg='" + btn_msg + '\'' +
                ", rows=" + rows +
                ", total_pages=" + total_pages +
                ", total_rows=" + total_rows +
                ", page_size=" + page_size +
                '}';
    }

    /**
     * Non-static inner class: each instance holds a hidden reference to an enclosing
     * MyAccountBean, so code outside the bean must create one as account.new MyAccountItemBean().
     */
    public class MyAccountItemBean{
        /**日期*/
        private String date;
        /**描述*/
        private String description;
        /**充值或提现*/
        private String is_recharge;

        public String getDate() {
            return date;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Returns the recharge-or-withdraw marker as raw text; its allowed values are not fixed in
         * this class.
         */
        public String getIs_recharge() {
            return is_recharge;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIs_recharge(String is_recharge) {
            this.is_recharge = is_recharge;
        }

        @Override
        public String toString() {
            return "MyAccountItemBean{" +
                    "date='" + date + '\'' +
                    ", description='" + description + '\'' +
                    ", is_recharge='" + is_recharge + '\'' +
                    '}';
        }
    }
}
