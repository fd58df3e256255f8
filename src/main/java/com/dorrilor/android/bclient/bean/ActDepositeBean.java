/*
 * Holds one page of a paged list of money records: the total row count, page size and page count
 * as ints, current_money as a string, and the page's records as a list of Rows. Each Rows entry
 * has the id fields id, buser_id, res_id and sales_id, an amount, a time, a remark and a
 * certificate picture URL, all kept as strings. Nothing is computed here; total_pages and
 * total_rows are stored as given and never checked against rows.size().
 */
package com.dorrilor.android.bclient.bean;

import java.util.List;

public class ActDepositeBean {

    /**
     * These paging counts are ints here, whereas ActMyGuaranteeMoneyMainBean keeps fields of the
     * same names as strings.
     */
    private int total_rows;
    private int page_size;
    private int total_pages;
    private String current_money;
    private List<Rows> rows;

    public String getCurrent_money() {
        return current_money;
    }

    public int getPage_size() {
        return page_size;
    }

    public List<Rows> getRows() {
        return rows;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public int getTotal_rows() {
        return total_rows;
    }

    public void setCurrent_money(String current_money) {
        this.current_money = current_money;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public void setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
    }

    public void setTotal_rows(int total_rows) {
        this.total_rows = total_rows;
    }

    @Override
    public String toString() {
        return "ActDepositeBean{" +
                "total_rows=" + total_rows +
                ", page_size=" + page_size +
                ", total_pages=" + total_pages +
                ", current_money='" + current_money + '\'' +
                ", rows=" + rows +
                '}';
    }

    /**
     * Non-static inner class, so each record keeps a reference to its page bean; money and time
     * are strings, so summing or ordering records needs parsing first.
     */
    public class Rows {

        private String id;
        private String buser_id;
        private String res_id;
        private String sales_id;
        private String money;
        private String time;
        private String remark;
        private String certificate_pic_url;

        public String getBuser_id() {
            return buser_id;
        }

        public String getCertificate_pic_url() {
            return certificate_pic_url;
        }

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getRemark() {
            return remark;
        }

        public String getRes_id() {
            return res_id;
        }

        public String getSales_id() {
            return sales_id;
        }

        public String getTime() {
            return time;
        }

        public void setBuser_id(String buser_id) {
            this.buser_id = buser_id;
        }

        public void setCertificate_pic_url(String certificate_pic_url) {
            this.certificate_pic_url = certificate_pic_url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRes_id(String res_id) {
            this.res_id = res_id;
        }

        public void setSales_id(String sales_id) {
            this.sales_id = sales_id;
        }

        public void setTime(String time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "Rows{" +
                    "id='" + id + '\'' +
                    ", buser_id='" + buser_id + '\'' +
                    ", res_id='" + res_id + '\'' +
                    ", sales_id='" + sales_id + '\'' +
                    ", money='" + money + '\'' +
                    ", time='" + time + '\'' +
                    ", remark='" + remark + '\'' +
                    ", certificate_pic_url='" + certificate_pic_url + '\'' +
                    '}';
        }
    }


}
