/*
 * Holds one page of a paged money-record list: total pages, total rows, page size and current
 * balance, all as strings, plus the page's rows as ActMyGuaranteeMoneyBean objects. Because the
 * counts are strings, a caller deciding whether more pages exist has to parse total_pages, e.g.
 * Integer.parseInt("3"), and handle null or non-numeric text.
 */
package com.dorrilor.android.bclient.bean;

import java.util.List;

public class ActMyGuaranteeMoneyMainBean {

    private String total_pages;
    private String total_rows;
    private String page_size;
    private String current_money;
    /**
     * Null until set; toString then prints rows=null.
     */
    private List<ActMyGuaranteeMoneyBean> rows;

    public String getCurrent_money() {
        return current_money;
    }

    public String getPage_size() {
        return page_size;
    }

    public List<ActMyGuaranteeMoneyBean> getRows() {
        return rows;
    }

    public String getTotal_pages() {
        return total_pages;
    }

    public String getTotal_rows() {
        return total_rows;
    }

    public void setCurrent_money(String current_money) {
        this.current_money = current_money;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }

    public void setRows(List<ActMyGuaranteeMoneyBean> rows) {
        this.rows = rows;
    }

    public void setTotal_pages(String total_pages) {
        this.total_pages = total_pages;
    }

    public void setTotal_rows(String total_rows) {
        this.total_rows = total_rows;
    }

    @Override
    public String toString() {
        return "ActMyGuaranteeMoneyMainBean{" +
                "total_pages='" + total_pages + '\'' +
                ", total_rows='" + total_rows + '\'' +
                ", page_size='" + page_size + '\'' +
                ", current_money='" + current_money + '\'' +
                ", rows=" + rows +
                '}';
    }
}
