/*
 * Wraps a list of bill rows. Each MyBillBean holds a date, a total money figure, online and
 * offline money with their order counts, an overall order count, a purchase description and a
 * settlement amount. All values are Strings set and read unchanged, and nothing here relates the
 * online and offline figures to the totals by arithmetic.
 */
package com.dorrilor.android.bclient.bean.settle;

import java.util.List;

/**
 * 我的账单
 */
public class MyBillMainBean {

    private List<MyBillBean> rows;

    /**
     * Returns the held list reference itself, or null before setRows runs.
     */
    public List<MyBillBean> getRows() {
        return rows;
    }

    public void setRows(List<MyBillBean> rows) {
        this.rows = rows;
    }

    /**
     * Non-static inner class, so each row needs an enclosing MyBillMainBean and is created from
     * outside as main.new MyBillBean().
     */
    public class MyBillBean{
        private String date;
        private String money;
        private String offline_money;
        /**
         * Order counts are text too, so summing them means parsing each one, and Integer.parseInt
         * throws on a null or non-numeric value.
         */
        private String offline_order_count;
        private String online_money;
        private String online_order_count;
        private String order_count;
        private String purchase_des;
        private String settlement_money;

        public String getDate() {
            return date;
        }

        public String getMoney() {
            return money;
        }

        public String getOffline_money() {
            return offline_money;
        }

        public String getOffline_order_count() {
            return offline_order_count;
        }

        public String getOnline_money() {
            return online_money;
        }

        public String getOnline_order_count() {
            return online_order_count;
        }

        public String getOrder_count() {
            return order_count;
        }

        public String getPurchase_des() {
            return purchase_des;
        }

        public String getSettlement_money() {
            return settlement_money;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setOffline_money(String offline_money) {
            this.offline_money = offline_money;
        }

        public void setOffline_order_count(String offline_order_count) {
            this.offline_order_count = offline_order_count;
        }

        public void setOnline_money(String online_money) {
            this.online_money = online_money;
        }

        public void setOnline_order_count(String online_order_count) {
            this.online_order_count = online_order_count;
        }

        public void setOrder_count(String order_count) {
            this.order_count = order_count;
        }

        public void setPurchase_des(String purchase_des) {
            this.purchase_des = purchase_des;
        }

        public void setSettlement_money(String settlement_money) {
            this.settlement_money = settlement_money;
        }
    }
}
